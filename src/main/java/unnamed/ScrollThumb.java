package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * The draggable thumb of a ScrollPane.
 */
public final class ScrollThumb extends Button2
{
	/** Whether a drag is in progress */
	private boolean dragged;
	/** Reference to the containing ScrollPane for scroll state queries */
	public final ScrollPane scrollPane;
	/** Reference to the ScrollPane this component is attached to */
	private ScrollPane track;

	/**
	 * Constructs a ScrollThumb component.
	 *
	 * @param owner  - The ScrollPane that owns this thumb
	 * @param track  - The ScrollPane this component is attached to in the layout
	 * @param marker - Unused
	 */
	public ScrollThumb(ScrollPane owner, ScrollPane track, ScrollUpListener marker)
	{
		this(owner, track);
	}

	/**
	 * Constructs a ScrollThumb component with private access.
	 *
	 * @param owner - The ScrollPane that owns this thumb
	 * @param track - The ScrollPane this component is attached to in the layout
	 */
	private ScrollThumb(ScrollPane owner, ScrollPane track)
	{
		super("");

		this.scrollPane = owner;
		this.track = track;
		this.dragged = false;
	}

	/** Clears the drag flag. */
	@Override
	public void onMousePress(float mouseX, float mouseY)
	{
		super.onMousePress(mouseX, mouseY);

		this.dragged = false;
	}

	/** Sets the drag flag. */
	@Override
	public void onMouseUp(float mouseX, float mouseY)
	{
		super.onMouseUp(mouseX, mouseY);

		this.dragged = true;
	}

	/** Renders: draws the thumb as a filled box with an outline. */
	@Override
	public void doRender(boolean hover, float partialTicks)
	{
		GameScreen.enableLineSmooth();

		GL11.glColor4f((hoverProgress * 0.6f + 0.4f) * red, (hoverProgress * 0.6f + 0.4f) * green, (hoverProgress * 0.6f + 0.4f) * depth, partialTicks);
		GL11.glBegin(7);
		GL11.glVertex2f(0, height);
		GL11.glVertex2f(width, height);
		GL11.glVertex2f(width, 0);
		GL11.glVertex2f(0, 0);
		GL11.glEnd();
		GL11.glBegin(2);
		GL11.glVertex2f(0, 0);
		GL11.glVertex2f(width, 0);
		GL11.glVertex2f(width, height);
		GL11.glVertex2f(0, height);
		GL11.glEnd();
	}

	/** While dragging, moves the scroll position to match the pointer. */
	@Override
	public void onMouseDown(float mouseX, float mouseY)
	{
		super.onMouseDown(mouseX, mouseY);

		if (dragged && ScrollPane.getPageCountOf(scrollPane) > 1)
		{
			double scroll = (track.height - ScrollPane.getUpButton(track).height - ScrollPane.getDownButton(track).height - height);

			double titleDragPosition = (y - ScrollPane.getUpButton(scrollPane).height + mouseY - track.y - height / 2.0f);
			track.setScrollPosition((int) ((titleDragPosition / scroll) * ScrollPane.getPageCountOf(track)));
		}
	}
}
