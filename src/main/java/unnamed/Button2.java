/*
 * Draws a Transform, usually a StringRenderer, centred inside an optional filled quad, and calls
 * every registered Listener when activated. Activation comes from onMouseMove, from Enter, or from
 * a Space press followed by its release, and all three run the same listener loop. init animates
 * hoverProgress on each step, and doRender turns it into fill alpha or text brightness. The
 * preferred size is kept in priority and scale2, derived from the content size plus margins, while
 * setText and setSize keep the content centred.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class Button2 extends Component {
	public Transform content;
	/**
	 * Padding added on each side of the content when a background is drawn; text 10 wide gives a
	 * preferred width of 10.25.
	 */
	public static final float MARGIN = 0.125f;
	public float hoverProgress;
	public float width2, height2;
	public float red, green, depth;
	public List listeners = new LinkedList();
	public boolean drawBackground;
	public boolean pressed;
	
	@Override
	public boolean navigateByKey(Component e, int keyCode, char keyChar) {
		// Enter fires the listeners at once through onMouseMove.
		if (keyCode == 28) { // Enter
			onMouseMove(0, 0);
			return true;
		}
		return super.navigateByKey(e, keyCode, keyChar);
	}
	
	@Override
	public boolean handleKey(Component e, int keyCode) {
		// Space only arms pressed; the listeners fire on release in onKeyRelease.
		if (keyCode == 57) { // Space
			pressed = true;
			return true;
		}
		return super.handleKey(e, keyCode);
	}

	@Override
	public void init() {
		// Rises five times faster than it falls: with timeStep 0.02 it gains 0.2 per call and
		// reaches 1 in 5 calls, then takes 25 calls to fade back; the clamp keeps it within 0 to
		// 1.
		if (armed && isEnabled()) {
			hoverProgress += TaskScheduler.timeStep * 10;
		} else {
			hoverProgress -= TaskScheduler.timeStep * 2;
		}
		hoverProgress = GeneralUtils.clampFloat(hoverProgress, 0, 1);
	}

	public Button2(String text, Listener listener) {
		this(text, 0.25f, listener);
	}

	public void setText(String text, float textScale) {
		// Rebuilds only when the content is not text or the text or scale differs, so repeated
		// calls with the same string keep the current renderer.
		if (content == null || !(content instanceof StringRenderer) || !((StringRenderer)content).getText().equals(text) ||
				((StringRenderer)content).getScale2() != textScale) {
			drawBackground = true;
			content = new StringRenderer(text, red, green, depth, enabled ? 1 : 0.2f, textScale);
			width2 = StringRenderer.measureWidth(text) * textScale;
			height2 = StringRenderer.getGlyphHeight() * textScale;
			// The preferred size includes the margin on both sides, and the parent is relaid out
			// because that size may have changed.
			priority = width2 + MARGIN * 2;
			scale2 = height2 + MARGIN * 2;
			content.reset();
			content.translate(width / 2 - width2 / 2, height / 2 - height2 / 2 + StringRenderer.minGlyphY * ((StringRenderer)content).getScale2(), 0);
			if (this.parent != null) {
				this.parent.relayout();
			}
		}
	}

	public void addListener2(Listener whenBroken) {
		listeners.add(whenBroken);
	}

	public void setText(String text) {
		float scale = 0.25f;
		// Keeps the current text scale, falling back to 0.25 when the content is not text.
		if (content != null && content instanceof StringRenderer) {
			scale = ((StringRenderer)content).getScale2();
		}
		setText(text, scale);
	}

	@Override
	public void onMouseMove(float x, float y) {
		// Shared activation path: runs every listener with this button, ignoring the coordinates.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((Listener)it.next()).handle(this);
		}
	}

	public Button2(String text, float textScale) {
		this(new StringRenderer(text, textScale), StringRenderer.measureWidth(text) * textScale, StringRenderer.getGlyphHeight() * textScale, true);
	}

	public Button2(String text) {
		this(text, 0.25f);
	}

	public Button2(Transform end, float width2, float height2, boolean drawBack, Listener whenBroken) {
		this(end, width2, height2, drawBack);
		addListener2(whenBroken);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (content instanceof StringRenderer) {
			((StringRenderer)content).setColor(red, green, depth, this.enabled ? 1 : 0.2f);
		}
	}
	
	@Override
	public void fireHandlers() {
		super.fireHandlers();
		pressed = false;
	}

	@Override
	public void doRender(boolean picking, float alphaFactor) {
		GameScreen.enableLineSmooth();
		if (drawBackground) {
			// With a background, the quad's alpha comes from selectFadeAlpha of hoverProgress and
			// the pressed state; without one, each colour channel scales from 0.4 at rest to 1.0
			// when fully hovered, so 0.7 at hover 0.5.
			GL11.glColor4f(red, green, depth, alphaFactor * GeneralUtils.selectFadeAlpha(hoverProgress, dirty || pressed));
			GL11.glBegin(GL11.GL_QUADS);
				GL11.glVertex2f(0, height);
				GL11.glVertex2f(width, height);
				GL11.glVertex2f(width, 0);
				GL11.glVertex2f(0, 0);
			GL11.glEnd();
		} else {
			GL11.glColor4f((0.4f + hoverProgress * 0.6f) * red, (0.4f + hoverProgress * 0.6f) * green, (0.4f + hoverProgress * 0.6f) * depth, alphaFactor);
		}
		if (dirty || pressed) {
			// Pressed content is nudged by 0.02 and moved back after rendering, so the offset does
			// not carry into later drawing.
			GL11.glTranslatef(0.02f, 0.02f, 0);
		}
		content.render(picking, alphaFactor);
		if (dirty || pressed) {
			GL11.glTranslatef(-0.02f, -0.02f, 0);
		}
	}

	@Override
	public void setSize(float width, float height) {
		// Recentres only when the size really changes; text content gets the same minGlyphY shift
		// that setText applies.
		if (this.width != width || this.height != height) {
			super.setSize(width, height);
			content.reset();
			if (content instanceof StringRenderer) {
				content.translate(this.width / 2 - width2 / 2, this.height / 2 - height2 / 2 + StringRenderer.minGlyphY * ((StringRenderer)content).getScale2(), 0);
			} else {
				content.translate(this.width / 2 - width2 / 2, this.height / 2 - height2 / 2, 0);
			}
		}
	}

	public Button2(String text, float textScale, Listener whenBroken) {
		this(text, textScale);
		addListener2(whenBroken);
	}

	public Button2(Transform end, float width2, float height2, boolean drawBack) {
		setContent(end, width2, height2, drawBack);
		red = 1;
		green = 1;
		depth = 1;
	}

	public Button2(final String text, final AnimatedPanel m) {
		this(text, m, 0.25f);
	}
	
	public void setColor(float red, float green, float depth) {
		if (content instanceof StringRenderer) {
			((StringRenderer)content).setColor(red, green, depth, enabled ? 1 : 0.2f);
		}
		this.red = red;
		this.green = green;
		this.depth = depth;
	}

	public Button2(final String text, final AnimatedPanel m, float textScale) {
		this(text, textScale);
		listeners.add(new Listener() {
            public void handle(Component component) {
				// Activating the button replaces its owning panel with m.
				canvas.replaceBlockDefault(getOwner(), m);
			}
		});
	}

	public void setContent(Transform end, float width2, float height2, boolean drawBack) {
		content = end;
		this.drawBackground = drawBack;
		this.width2 = width2;
		this.height2 = height2;
		// Margins are added only when a background is drawn, so bare content reports its own size.
		priority = this.width2 + (drawBack ? MARGIN * 2 : 0);
		scale2 = this.height2 + (drawBack ? MARGIN * 2 : 0);
		content.reset();
		content.translate(this.width / 2 - this.width2 / 2, this.height / 2 - this.height2 / 2, 0);
	}

	@Override
	public void onKeyRelease(int keyCode) {
		if (keyCode == 57) { // Space
			if (pressed) {
				pressed = false;
				onMouseMove(0, 0);
			}
		}
	}
	
	@Override
	public boolean isDraggable() {
		return enabled;
	}
	
	public void removeListener2(Listener l) {
		listeners.remove(l);
	}
	
	public void setListener(Listener l) {
		// Replaces all existing listeners with l alone.
		listeners.clear();
		addListener2(l);
	}
}
