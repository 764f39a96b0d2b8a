/*
 * Wraps a head component in a vertically scrolling view, with a ScrollPane as the scroll bar. The
 * pane's raw position divided by SCALE shifts the head upward. Its page count comes from how far
 * the head's preferred height exceeds the view height. The view is its own layout listener:
 * onDetach computes the preferred size from head and bar, while onAttach adds or removes the bar,
 * places both, and re-pins the view to its end if it was there. Keys, wheel and child
 * notifications scroll through the pane.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public class ScrollView extends ContainerNode implements ElementListener {
	/**
	 * Scroll units per layout unit: raw positions and page counts are layout lengths times 20.
	 */
	private static final float	SCALE	= 20;
	public ScrollPane	segments;
	public Component	head;
	
	@Override
	public void doRender(boolean screenshot, float scale) {
		if (this.containsChild(this.segments)) {
			this.segments.render(screenshot,
				scale * this.segments.getScale());
		}
		// The head is rendered within bounds running from 0 to the view height vertically and
		// unbounded horizontally; popBounds restores the previous bounds afterwards.
		this.pushBounds(Float.NEGATIVE_INFINITY, 0, Float.POSITIVE_INFINITY,
			this.height);
		this.head.render(screenshot, scale * this.head.getScale());
		this.popBounds();
	}
	
	public ScrollView(Component head) {
		super(new SplitLayout());
		this.head = head;
		this.segments = new ScrollPane(5);
		// Whenever the pane scrolls, the head moves up by the raw position divided by SCALE; raw
		// position 40 puts it 2 units above the view's y.
		this.segments.addScrollListener(new Listener() {
			@Override
			public void handle(Component node) {
				ScrollView.this.head.setPosition(
					ScrollView.this.x,
					ScrollView.this.y - ScrollView.this.segments
						.getRawPosition()
							/ SCALE);
			}
		});
		this.add(this.head);
		this.setListener(this);
	}
	
	/**
	 * True only while the bar is attached and on its last page; without a bar the view never
	 * counts as at the end.
	 */
	public boolean isAtEnd() {
		if (this.containsChild(this.segments)
			&& this.segments.getCurrentPage() == this.segments
				.getPageCount() - 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Preferred width is head plus bar width and preferred height is the head's. Both children lay
	 * out first so their preferred values are current. With no head, both become zero.
	 */
	@Override
	public void onDetach(ContainerNode g) {
		if (this.head == null) {
			g.priority = 0;
			g.scale2 = 0;
		} else {
			if (this.head instanceof ContainerNode) {
				((ContainerNode) this.head).layoutAll();
			}
			this.segments.layoutAll();
			g.priority = this.head.priority + this.segments.priority;
			g.scale2 = this.head.scale2;
		}
	}
	
	@Override
	public boolean navigateByKey(Component c, int key, char ascii) {
		switch (key) {
		case Keyboard.KEY_DOWN:
			this.segments.scrollBy(SCALE);
			return true;
		case Keyboard.KEY_UP:
			this.segments.scrollBy(-SCALE);
			return true;
		case Keyboard.KEY_NEXT:
			this.segments.scrollBy(5 * SCALE);
			return true;
		case Keyboard.KEY_PRIOR:
			this.segments.scrollBy(-5 * SCALE);
			return true;
		}
		return false;
	}
	
	@Override
	public void notifyRemoved(Component c) {
		final float top = c.y - this.head.y;
		final float y = this.segments.getCurrentPage() / SCALE;
		if (top < y) {
			this.segments.scrollTo(top * SCALE);
		} else {
			if (top + c.height > y + this.height) {
				this.segments
					.scrollTo((top + c.height - this.height)
						* SCALE);
			}
		}
		if (this.parent != null) {
			this.parent.notifyRemoved(this);
		}
	}
	
	/**
	 * Scrolls against the direction by a quarter of it; integer division truncates, so values
	 * between -3 and 3 scroll nothing.
	 */
	@Override
	public void onKeyPress(int direction) {
		this.segments.scrollBy(-direction / 4);
	}
	
	/**
	 * Overflow is the head's preferred height minus the view height plus 0.2, and the page count
	 * is overflow times SCALE: head 4.8 and view 3 give 2.0 and 40 pages. The bar stays attached
	 * only while overflow exceeds 0.1.
	 */
	private void adjustSegments() {
		final float size = this.head.scale2 - this.height + 0.2f;
		this.segments.setPageCount((int) (size * SCALE));
		if (size > 0.1f) {
			if (!this.containsChild(this.segments)) {
				this.add(this.segments);
			}
		} else {
			if (this.containsChild(this.segments)) {
				this.removeChild(this.segments);
			}
		}
	}
	
	@Override
	public void onAttach(ContainerNode g) {
		// Whether the view was at its end is captured before the bar is resized, so a view that
		// showed its last page is returned there by retract(true).
		final boolean end = this.isAtEnd();
		this.adjustSegments();
		boolean attached;
		this.head.setPosition(g.x, g.y
			- this.segments.getRawPosition() / SCALE);
		if (this.containsChild(this.segments)) {
			attached = end;
			// The bar sits at the right edge with its preferred width and full height; the head
			// gets the remaining width less a 0.1 gap.
			this.segments.setPosition(g.x + this.width
				- this.segments.priority, g.y);
			this.segments.setSize(this.segments.priority, g.height);
			this.head.setSize(g.width - this.segments.width - 0.1f,
				this.head.scale2);
		} else {
			this.head.setSize(g.width, this.head.scale2);
			attached = end;
		}
		if (attached) {
			this.retract(true);
		}
	}
	
	public boolean isAttached() {
		return this.containsChild(this.segments);
	}
	
	@Override
	public boolean isDraggable() {
		return true;
	}
	
	/**
	 * Scrolls to the last page; with fast set, the pane's animation is reset first.
	 */
	public void retract(boolean fast) {
		if (fast) {
			this.segments.resetAnimation();
		}
		this.segments.scrollTo(this.segments.getPageCount() - 1);
	}
	
	/**
	 * Same end-pinning as onAttach: if the last page was showing before the resize, the scroll
	 * position is set straight to the last page afterwards.
	 */
	@Override
	public void setSize(float width, float height) {
		final boolean end = this.isAtEnd();
		super.setSize(width, height);
		this.adjustSegments();
		if (end) {
			this.shrinkSegments();
		}
	}
	
	public void shrinkSegments() {
		this.segments.setScrollPosition(this.segments.getPageCount() - 1);
	}
}
