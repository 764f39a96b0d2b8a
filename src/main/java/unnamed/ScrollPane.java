package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * ScrollPane - A vertical scrolling container with scroll buttons and a draggable thumb.
 */
public final class ScrollPane extends ContainerNode implements ElementListener
{
	/** Animation rate for smooth scrolling transitions */
	private static final float ANIM_RATE = 0.15f;
	/** Scroll button sprite parameter */
	private static final float BAR_ALPHA = 0.4f;
	/** Scroll button sprite parameter */
	private static final float BAR_WIDTH = 0.4f;

	/** Smoothed float controlling the scroll position with animation support */
	private SmoothedFloat position;
	/** Smoothed extra offset added to the thumb position */
	private SmoothedFloat velocity = new SmoothedFloat(0.0f);
	/** The draggable thumb component that indicates scroll position */
	private ScrollThumb thumb;
	/** Up arrow button for scrolling backward */
	private Button2 upButton;
	/** Down arrow button for scrolling forward */
	private Button2 downButton;
	/** Flag indicating whether the scroller needs to be re-laid out */
	private boolean dirty5;
	/** Total number of scrollable pages/positions */
	private int pageCount;

	/** Listeners notified when the scroll position changes */
	private List listeners;

	/**
	 * Registers a listener notified when the scroll position changes.
	 */
	public void addScrollListener(Listener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Unregisters a listener.
	 */
	public void removeScrollListener(Listener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Constructs a ScrollPane with the specified initial position and page count.
	 *
	 * @param initialPosition - Initial scroll position (page index)
	 * @param pageCount       - Total number of scrollable pages/items
	 */
	public ScrollPane(int initialPosition, int pageCount)
	{
		super(new SplitLayout());

		this.position = new SmoothedFloat(initialPosition);
		this.pageCount = Math.max(1, pageCount);

		this.upButton = new RepeatButton(new OutlineSprite(BAR_WIDTH, BAR_ALPHA), BAR_WIDTH, BAR_ALPHA, false, new ScrollUpListener(this));
		this.downButton = new RepeatButton(new GLBox(BAR_WIDTH, BAR_ALPHA), BAR_WIDTH, BAR_ALPHA, false, new ScrollDownListener(this));
		this.thumb = new ScrollThumb(this, this, null);

		addChild(upButton, Anchor.FILL);
		addChild(thumb, Anchor.FILL);
		addChild(downButton, Anchor.FILL);

		listeners = new LinkedList();

		setListener(this);
	}

	/**
	 * Constructs a ScrollPane starting at position 0.
	 *
	 * @param pageCount - Total number of scrollable pages/items
	 */
	public ScrollPane(int pageCount)
	{
		this(0, pageCount);
	}

	/**
	 * Scrolls the view by a relative number of positions.
	 *
	 * @param delta - Signed offset (+down, -up)
	 */
	public void scrollBy(float delta)
	{
		if (delta == 0)
			return;

		scrollTo(position.getTarget() + delta);
	}

	/** Sizes and positions the buttons and the thumb inside the given container. */
	public void onAttach(ContainerNode scroller)
	{
		float pagePosition = position.computeValue() / Math.max(1, pageCount - 1) + velocity.computeValue();

		upButton.setSize(scroller.width, scroller.width / 0.6f);
		downButton.setSize(scroller.width, scroller.width / 0.6f);
		thumb.setSize(scroller.width * 0.6f, scroller.width);

		upButton.setPosition(scroller.x, scroller.y);
		thumb.setPosition(scroller.x + (scroller.width - thumb.width) * 0.5f,
			scroller.y + upButton.height + (scroller.height - thumb.height - downButton.height - upButton.height) * GeneralUtils.clampFloat(pagePosition, 0.0f, 1.0f));
		downButton.setPosition(scroller.x, scroller.y + scroller.height - downButton.height);
	}

	/** Derives the given container's size values from the up button. */
	public void onDetach(ContainerNode scroller)
	{
		scroller.priority = upButton.priority * 0.6f;
		scroller.scale2 = upButton.scale2 * 4.0f;
	}

	/** Sets the extra thumb offset to 1 and lets it animate back to 0. */
	public void resetAnimation()
	{
		velocity.reset(1);
		velocity.setTarget(0, ANIM_RATE);
	}

	/**
	 * Jumps to the given position, clamped to the valid range, and notifies listeners if it changed.
	 */
	public void setScrollPosition(float position)
	{
		if (position < 0)
			position = 0;
		if (position > pageCount - 1)
			position = pageCount - 1;
		if (this.position.getTarget() != position || this.position.isAnimating())
		{
			this.position.reset(position);

			dirty5 = true;
			for (Iterator it = listeners.iterator(); it.hasNext(); ((Listener) it.next()).handle(this))
			{
			}
		}
	}

	/**
	 * Animates to the given position, clamped to the valid range, and notifies listeners.
	 */
	public void scrollTo(float position)
	{
		if (position < 0)
			position = 0;

		if (position >= pageCount)
			position = pageCount - 1;

		this.position.setTarget(position, ANIM_RATE);

		dirty5 = true;
		for (Iterator it = listeners.iterator(); it.hasNext(); ((Listener) it.next()).handle(this))
		{
		}
	}

	/**
	 * Sets the page count for the scroll pane (at least 1). If the current position exceeds the new count,
	 * it is reset to the last valid page and listeners are notified.
	 */
	public void setPageCount(int pageCount)
	{
		if (pageCount < 1)
			pageCount = 1;

		this.pageCount = pageCount;

		if (this.position.getTarget() >= pageCount)
		{
			this.position.reset(pageCount - 1);

			dirty5 = true;
			for (Iterator it = listeners.iterator(); it.hasNext(); ((Listener) it.next()).handle(this))
			{
			}
		}
	}

	/** Returns the rounded target scroll position. */
	public int getCurrentPage()
	{
		return Math.round(this.position.getTarget());
	}

	/** Returns the raw (non-rounded) scroll position value. */
	public float getRawPosition()
	{
		return position.computeValue();
	}

	/** Returns the total page/position count. */
	public int getPageCount()
	{
		return pageCount;
	}

	/** Scrolls by a quarter of the given amount, in the opposite direction. */
	@Override
	public void onKeyPress(int key)
	{
		scrollBy(-key / 4);
	}

	@Override
	public boolean isDraggable()
	{
		return true;
	}

	/**
	 * Draws the track line between the buttons, re-laying out while the position animates.
	 */
	@Override
	public void doRender(boolean hover, float partialTicks)
	{
		GameScreen.enableLineSmooth();

		/* Re-layout and notify listeners while animating or after a change */
		if (position.isAnimating() || velocity.isAnimating() || dirty5)
		{
			relayout();
			for (Iterator it = listeners.iterator(); it.hasNext(); ((Listener) it.next()).handle(this))
			{
			}

			if (position.isAnimating() || velocity.isAnimating())
			{
				dirty5 = true;
			}
		}

		GL11.glColor4f(0.4f, 0.4f, 0.4f, partialTicks);
		GL11.glBegin(1);
		GL11.glVertex2f(width / 2.0f, upButton.height);
		GL11.glVertex2f(width / 2.0f, this.height - downButton.height);
		GL11.glEnd();
		super.doRender(hover, partialTicks);
	}

	/** Returns the page count of the given ScrollPane. */
	public static int getPageCountOf(ScrollPane scrollPane)
	{
		return scrollPane.pageCount;
	}

	/** Returns a reference to the up scroll button for the given ScrollPane. */
	public static Button2 getUpButton(ScrollPane scrollPane)
	{
		return scrollPane.upButton;
	}

	/** Returns a reference to the down scroll button for the given ScrollPane. */
	public static Button2 getDownButton(ScrollPane scrollPane)
	{
		return scrollPane.downButton;
	}
}
