/*
 * Timed intro scene: a vertical gradient behind line segments taken from
 * StringRenderer.getGlyphSegments, which fly in from scattered offsets, hold, then shrink and
 * slide away, each drawn with a mirrored fading copy. init adds one timeStep to elapsed each step,
 * and doRender picks the phase from elapsed: 1 s of background only, 4 s of waves settling, 1.5 s
 * held while the charset is compiled, and 0.25 s of shrinking. At 6.75 s init swaps backdrop for
 * background, adds a FadingIcon and makes parent the scene.
 */
package unnamed;

import java.util.Random;

import org.lwjgl.opengl.GL11;

public final class IntroScene extends Drawable {
	/**
	 * Seconds since the scene began, advanced only in init.
	 */
	private float elapsed;
	private static final float	SCALE		= 1.0f;
	private static final float	FLASH_TIME	= 1.5f;
	private static final float	WAVE_TIME	= 4;
	private static final float	FADE_TIME	= 0.25f;
	/**
	 * Each row is one segment: x1, y1, x2, y2, centred and scaled by the constructor.
	 */
	private float[][]		points;
	/**
	 * Makes drawCharset do its work only once.
	 */
	private boolean			initialized	= false;
	private GameScreen		game;
	private Drawable		parent;
	private AnimatedPanel	background;
	private AnimatedPanel	backdrop;
	
	private void drawCharset() {
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		// Builds a 256-character string of codes 0 to 255 and compiles it with both flag values,
		// inside a push and pop so the modelview is restored.
		String s = "";
		for (char c = 0; c <= 0xFF; c++) {
			s += c;
		}
		GL11.glPushMatrix();
		StringRenderer r = new StringRenderer(s);
		r.compile(true);
		r = new StringRenderer(s);
		r.compile(false);
		GL11.glPopMatrix();
	}
	
	private void drawShake(float t) {
		// s shrinks the shape from 1 at t = 0 to 0.33 at t = 1, while size moves it up to 5.8 left
		// and 0.6 up.
		final float s = 1 - t * t * 0.67f;
		final float size = t * t;
		GL11.glBegin(GL11.GL_LINES);
		for (int i = 0; i < this.points.length; i++) {
			GL11.glColor4f(1, 1, 1, 1);
			GL11.glVertex2f(this.points[i][0] * s - size * 5.8f,
				this.points[i][1] * s - size * 0.6f);
			GL11.glVertex2f(this.points[i][2] * s - size * 5.8f,
				this.points[i][3] * s - size * 0.6f);
			// The mirrored copy mirrors y about 1.4 (y becomes 2.8 - y); its alpha is multiplied
			// by 1 - size, so it is gone at t = 1.
			GL11.glColor4f(1, 1, 1, this.points[i][1] * 0.1f * (1 - size));
			GL11.glVertex2f(this.points[i][0] * s - size * 5.8f, -this.points[i][1] * s + 2.8f + size * 0.6f);
			GL11.glColor4f(1, 1, 1, this.points[i][3] * 0.1f * (1 - size));
			GL11.glVertex2f(this.points[i][2] * s - size * 5.8f, -this.points[i][3] * s + 2.8f + size * 0.6f);
		}
		GL11.glEnd();
	}
	
	@Override
	public void init() {
		this.elapsed += TaskScheduler.timeStep;
		// Hand-over at 1 + 1.5 + 4 + 0.25 = 6.75 s.
		if (this.elapsed >= 1 + FLASH_TIME + WAVE_TIME + FADE_TIME) {
			MessageFeed.getInstance().resume();
			// Speed 0 swaps backdrop for background in the stack at once.
			this.game.replaceBlock(this.backdrop, this.background,
				0);
			// Speed 0 makes the FadingIcon fully opaque from the start.
			this.game.insertBlock(new FadingIcon(FADE_TIME),
				0);
			// GameScreen.isDone steps the parent from now on instead of this scene.
			this.game.setScene(this.parent);
			GeneralUtils.reportIfDebug(this.game);
		}
	}
	
	public IntroScene(GameScreen game, AnimatedPanel backdrop,
			AnimatedPanel background, Drawable parent) {
		this.game = game;
		this.backdrop = backdrop;
		this.background = background;
		this.parent = parent;
		this.points = StringRenderer
			.getGlyphSegments(ARBCLEvent.break__2(""));
		final float width = 0.5f * StringRenderer
			.measureWidth(ATIVertexStreams.break__2(""));
		// top ends as the smallest y over both ends of every segment and bottom as the largest.
		float top = Float.POSITIVE_INFINITY;
		float bottom = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < this.points.length; i++) {
			if (this.points[i][1] < top) {
				top = this.points[i][1];
			}
			if (this.points[i][3] < top) {
				top = this.points[i][3];
			}
			if (this.points[i][1] > bottom) {
				bottom = this.points[i][1];
			}
			if (this.points[i][3] > bottom) {
				bottom = this.points[i][3];
			}
		}
		final float height = (bottom - top) * 0.5f;
		// Each x is moved left by half the measured width and tripled, so x = width becomes 0;
		// each y is moved by half the height and tripled.
		for (int i = 0; i < this.points.length; i++) {
			this.points[i][0] = (this.points[i][0] - width) * 3;
			this.points[i][1] = (this.points[i][1] + height) * 3;
			this.points[i][2] = (this.points[i][2] - width) * 3;
			this.points[i][3] = (this.points[i][3] + height) * 3;
		}
	}
	
	private void drawWaves(float t) {
		// Fixed seed, so every frame draws each segment with the same random angle and the motion
		// stays smooth.
		final Random r = new Random(1337);
		GL11.glBegin(GL11.GL_LINES);
		for (int i = 0; i < this.points.length; i++) {
			// Later segments settle later. At t = 0.5 the first has amt 1.25, clamped to 1 so it
			// is in place, and the last has -0.25, clamped to 0 so it is fully offset; at t = 1
			// all have reached 1.
			float amt = 2.5f * t - 1.5f * ((float) i
				/ (this.points.length - 1));
			if (amt > 1) {
				amt = 1;
			}
			if (amt < 0) {
				amt = 0;
			}
			// The offset scales with (1 - amt) cubed, up to 16 units in x and 10 in y, and reaches
			// 0 once settled.
			final float size = 1 - amt;
			final float size2 = size * size * size;
			final float angle = r.nextFloat() * 2 * 3.1415927f
				+ (size2 + 0.5f) * (size2 + 0.5f) * (size2 + 0.5f);
			final float offx = (float) Math.sin(angle) * 16f * size2;
			final float offy = (float) Math.cos(angle) * 10 * size2;
			GL11.glColor4f(1, 1, 1, 1);
			GL11.glVertex2f(this.points[i][0] + offx, this.points[i][1]
				+ offy);
			GL11.glVertex2f(this.points[i][2] + offx, this.points[i][3]
				+ offy);
			// Mirrored copy about y = 1.4, with alpha 0.1 times the segment's y.
			GL11.glColor4f(1, 1, 1, this.points[i][1] * 0.1f);
			GL11.glVertex2f(this.points[i][0] + offx, -this.points[i][1]
				- offy + 2.8f);
			GL11.glColor4f(1, 1, 1, this.points[i][3] * 0.1f);
			GL11.glVertex2f(this.points[i][2] + offx, -this.points[i][3]
				- offy + 2.8f);
		}
		GL11.glEnd();
	}
	
	@Override
	public void doRender(boolean screenshot, float alpha) {
		float t = this.elapsed;
		float brightness = (float) GeneralUtils.cosineEase(t / SCALE * 0.5f);
		// The gradient quad is skipped when screenshot is set; its tinted edge is at y = 24, the
		// bottom since y points down, and it turns black toward y = -24.
		if (!screenshot) {
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glColor4f(0.1f * brightness, 0.35f * brightness, 0.5f * brightness,
				1);
			GL11.glVertex3f(-32, 24, 79);
			GL11.glVertex3f(32, 24, 79);
			GL11.glColor4f(0, 0, 0, 1);
			GL11.glVertex3f(32, -24, 79);
			GL11.glVertex3f(-32, -24, 79);
			GL11.glEnd();
		}
		GameScreen.disableLineSmooth();
		// Moves onto the UI plane at z = 20; the matching translate at the end undoes it.
		GL11.glTranslatef(0, 0, 20);
		// Waves play from 1 s to 5 s, with t scaled to 0..1.
		t -= 1;
		if (t >= 0 && t <= WAVE_TIME) {
			this.drawWaves(t / WAVE_TIME);
		}
		t -= WAVE_TIME;
		// From 5 s to 6.5 s the settled shape is held and the charset is compiled on the first of
		// these frames.
		if (t >= 0 && t <= FLASH_TIME) {
			this.drawWaves(1);
			this.drawCharset();
		}
		t -= FLASH_TIME;
		// From 6.5 s to 6.75 s the shape shrinks away.
		if (t >= 0 && t <= FADE_TIME) {
			this.drawShake(t / FADE_TIME);
		}
		GL11.glTranslatef(0, 0, -20);
	}
}
