/*
 * A pop-up menu built from TripleKey entries. onActivate turns each entry into a button, label or
 * given component, stacks them vertically, links them as up/down neighbours and wraps them in a
 * SlideAnimation. onLayout then places that panel beside the start point. Because onLayout uses
 * animation, onActivate must run first. Clicking, mouse movement, key code 1 and any button press
 * all remove the group through canvas.dropBlock. doRender also draws the extra components passed
 * to the constructor, each in its own parent's frame.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class WidgetGroup extends AnimatedPanel
{
	private Component[] children2;
	private Component first;
	private TripleKey[] entries;
	private float startX;
	private float startY;
	private LayoutMode layout;
	private boolean finished;
	private FramedPanel animation;

	@Override
	public void onMouseMove(final float xDelta, final float yDelta) {
		// Any reported mouse movement removes the menu.
		this.canvas.dropBlock(this);
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void recomputeBounds() {
		// Restores the first built item as the child.
		this.setChild(this.first);
	}

	public WidgetGroup(final LayoutMode layout, final float startX, final float startY, final TripleKey[] entries, final Component... children) {
		this.finished = false;
		this.entries = entries;
		this.children2 = children;
		this.startX = startX;
		this.startY = startY;
		this.layout = layout;
	}

	@Override
	public void doRender(final boolean mouseOver, final float alpha) {
		Component[] children2;
		for (int length = (children2 = this.children2).length, i = 0; i < length; ++i) {
			final Component b = children2[i];
			// Shifts to the child's parent origin relative to this group, then undoes the shift so
			// later drawing is unaffected.
			GL11.glTranslatef(b.parent.x - this.x, b.parent.y - this.y, 0.0f);
			b.render(mouseOver, alpha);
			GL11.glTranslatef(-b.parent.x + this.x, -b.parent.y + this.y, 0.0f);
		}
		super.doRender(mouseOver, alpha);
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	public static boolean isFinished(final WidgetGroup widget) {
		return widget.finished;
	}

	@Override
	public void onClick() {
	}

	public WidgetGroup(final TripleKey... entries) {
		// NaN start coordinates are replaced with the mouse position in onActivate.
		this(LayoutMode.RIGHT, Float.NaN, Float.NaN, entries);
	}

	@Override
	public void renderBackground() {
		GL11.glTranslatef(0.0f, 0.0f, 20.0f);
	}

	@Override
	public void fireClick(final float mouseX, final float mouseY) {
		this.canvas.dropBlock(this);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public float getSpeed() {
		return 0.8f;
	}

	@Override
	public float getInset() {
		return 0.5f;
	}

	@Override
	public void onLayout() {
		this.animation.layoutAll();
		this.animation.setSize(this.animation.priority, this.animation.scale2);
		// open towards the preferred side, flipping over the start point when the panel would leave the bounds
		switch (this.layout) {
			case RIGHT: {
				// RIGHT opens to the right of startX if it fits. Example: startX 10, panel width 4
				// and bounds 0..12 give 14 ≥ 12, so the panel goes at 6 and ends at 10.
				final float posX = (this.startX + this.animation.priority < this.x + this.width) ? this.startX : (this.startX - this.animation.priority);
				// Opens below startY if it fits, else above, clamped so it never starts above
				// this.y.
				this.animation.setPosition(posX, Math.max(this.y, (this.startY + this.animation.scale2 < this.y + this.height) ? this.startY : (this.startY - this.animation.scale2)));
				break;
			}
			case LEFT: {
				// LEFT opens to the left of startX when that stays inside this.x, else to the
				// right.
				final float posX = (this.startX - this.animation.priority >= this.x) ? (this.startX - this.animation.priority) : this.startX;
				this.animation.setPosition(posX, Math.max(this.y, (this.startY + this.animation.scale2 < this.y + this.height) ? this.startY : (this.startY - this.animation.scale2)));
				break;
			}
			// Any other layout mode keeps the panel's current position.
			default: {
				break;
			}
		}
		// True when the panel could not open below the start point; SlideAnimation reads it to
		// pivot on the bottom edge.
		this.finished = this.startY + this.animation.scale2 >= this.y + this.height;
	}

	@Override
	public boolean navigateByKey(final Component sender, final int key, final char character) {
		// Key code 1 closes the menu and consumes the key; every other key is passed on.
		if (key == 1) {
			this.canvas.dropBlock(this);
			return true;
		}
		return false;
	}

	@Override
	public void onActivate() {
		this.setListener(new NoOpListener());
		final ContainerNode container = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.0f));
		// Needs at least one entry. Seeding from the first entry's group value keeps a spacer from
		// appearing before the first item.
		int nextPage = (int)this.entries[0].second;
		Component latest = null;
		TripleKey[] entries;
		for (int length = (entries = this.entries).length, i = 0; i < length; ++i) {
			final TripleKey zd = entries[i];
			if ((int)zd.second != nextPage) {
				// An empty frame separates runs of entries whose second values differ.
				container.addChild(new FramedPanel(new Position(), 0.0f, 0.0f, FrameStyle.NONE, false, 1), Anchor.FILL);
				nextPage = (int)zd.second;
			}
			Component latest2;
			if (zd.first instanceof String) {
				if (zd.third != null) {
					// A non-null third must be a Runnable, or the cast throws ClassCastException.
					final Runnable action = (Runnable)zd.third;
					latest2 = new AnimatedButton((String)zd.first, new Listener() {
						@Override
						public void handle(final Component sender) {
							// The menu is removed before the action runs.
							WidgetGroup.this.canvas.dropBlock(WidgetGroup.this);
							action.run();
						}
					});
				}
				else {
					latest2 = new PaddedWidget(new TextLabel((String)zd.first, Alignment.MENU_ITEM), 0.125f);
				}
			}
			else {
				if (!(zd.first instanceof Component)) {
					// An entry whose first is neither a String nor a Component is rejected.
					throw new RuntimeException();
				}
				latest2 = (Component)zd.first;
			}
			if (this.first == null) {
				this.first = latest2;
			}
			latest2.setUpNeighbor(latest);
			if (latest != null) {
				latest.setDownNeighbor(latest2);
			}
			latest = latest2;
			container.addChild(latest2, Anchor.FILL);
		}
		// Unset start coordinates fall back to the mouse position at activation.
		if (Float.isNaN(this.startX)) {
			this.startX = this.canvas.mouseX;
		}
		if (Float.isNaN(this.startY)) {
			this.startY = this.canvas.mouseY;
		}
		// Assigning animation here is what makes onLayout safe to call.
		final FramedPanel slideAnimation = new SlideAnimation(this, container, 0.0f, 0.0f, true, FrameStyle.SHADOW, false);
		this.add(this.animation = slideAnimation);
	}
}
