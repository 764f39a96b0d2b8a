/*
 * Surrounds one component with empty Position spacers in a SplitLayout, adding a spacer only for
 * sides whose padding is nonzero, then adds the component last under the content tag; bounds
 * recomputation is forwarded to the component when it is itself a container.
 */
package unnamed;

public class PaddedWidget extends ContainerNode {
	public Component content;

	public PaddedWidget(final Component widget, final float spacing) {
		this(widget, spacing, spacing, spacing, spacing);
	}

	public PaddedWidget(final Component widget, final float hor, final float ver) {
		// For example, hor 4 and ver 2 give left 4, top 2, right 4 and bottom 2.
		this(widget, hor, ver, hor, ver);
	}

	public PaddedWidget(final Component widget, final float left, final float top, final float right, final float bottom) {
		super(new SplitLayout());
		if (left != 0.0f) {
			this.addChild(new Position(left, 0.0f), SplitLayout.MARGIN_TAG);
		}
		if (top != 0.0f) {
			this.addChild(new Position(0.0f, top), SplitLayout.HEADER_TAG);
		}
		if (right != 0.0f) {
			this.addChild(new Position(right, 0.0f), SplitLayout.FOOTER_TAG);
		}
		if (bottom != 0.0f) {
			this.addChild(new Position(0.0f, bottom), SplitLayout.BODY_TAG);
		}
		this.addChild(content = widget, SplitLayout.CONTENT_TAG);
	}

	@Override
	public void recomputeBounds() {
		// For any other kind of content this method does nothing and does not call the superclass
		// version.
		if (content instanceof ContainerNode) {
			((ContainerNode) content).recomputeBounds();
		}
	}
}
