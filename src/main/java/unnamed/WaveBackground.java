/*
 * Draws an animated backdrop: an optional gradient quad, then up to 800 particles drawn as
 * three-line stars that drift, spin and rise. Each doRender measures the time since the previous
 * call, fills one more particle slot every 24/800 s, and updates every particle's x drift, phase
 * and height. A particle respawns once it passes its lifetime. The 144-entry lookup tables are
 * static and shared with Particle through getSineTable.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class WaveBackground extends Drawable
{
	private Particle[] particles;
	private static final float[] sineTable;
	private static final float[] cosTable;
	private static final int sixthLength;
	private static final int thirdLength;
	private static final int halfLength;
	private double lastTime;
	private static final int PARTICLE_COUNT = 800;
	private double startTime;

	@Override
	public void doRender(final boolean mouseOver, final float alpha) {
		float timeStep = 0.0f;
		final double time = GameScreen.getTime();
		// On the first frame lastTime is 0, so timeStep stays 0 and nothing jumps.
		if (this.lastTime != 0.0) {
			timeStep = (float)(time - this.lastTime);
		}
		this.lastTime = time;
		if (this.startTime == -1.0) {
			this.startTime = time;
		}
		// Slots fill at 800 per 24 s, for example index 100 after 3 s. After 24 s the modulo wraps
		// onto slots that are already filled, so no more particles are created.
		final int nextParticleIndex = (int)(800.0 * (time - this.startTime) / 24.0) % this.particles.length;
		if (this.particles[nextParticleIndex] == null) {
			this.particles[nextParticleIndex] = new Particle();
		}
		GameScreen.disableLineSmooth();
		// The quad runs from a blue-teal top edge to a black bottom edge at z = 79; it is drawn
		// only when mouseOver is false.
		if (!mouseOver) {
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glColor4f(0.1f, 0.35f, 0.5f, 1.0f);
			GL11.glVertex3f(-32.0f, 24.0f, 79.0f);
			GL11.glVertex3f(32.0f, 24.0f, 79.0f);
			GL11.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
			GL11.glVertex3f(32.0f, -24.0f, 79.0f);
			GL11.glVertex3f(-32.0f, -24.0f, 79.0f);
			GL11.glEnd();
		}
		GL11.glPushMatrix();
		GL11.glTranslatef(0.0f, 0.0f, 8.0f);
		GL11.glBegin(GL11.GL_LINES);
		Particle[] particles;
		for (int length = (particles = this.particles).length, i = 0; i < length; ++i) {
			final Particle p;
			if ((p = particles[i]) != null) {
				// Drift is the sum of three table lookups. lookupSine treats its argument as
				// radians, so the time terms repeat every 20π, 26π and 36π seconds, and speed
				// offsets each particle's phase.
				p.posX += 0.15f * (float)(lookupSine(time / 10.0 + p.speed * 0.1) + lookupSine(time / 13.0) + lookupSine(time / 18.0 + p.speed * 0.13)) * timeStep;
				p.phase += p.phaseSpeed * timeStep;
				// One wrap is enough only while |phaseSpeed * timeStep| stays under the table
				// length; phaseSpeed is within ±72, so this holds for frames shorter than 2 s.
				if (p.phase < 0.0f) {
					p.phase += WaveBackground.sineTable.length;
				}
				if (p.phase >= WaveBackground.sineTable.length) {
					p.phase -= WaveBackground.sineTable.length;
				}
				p.posY += 0.5f * timeStep;
				// posY climbs 0.5 per second from -lifetime up to lifetime.
				if (p.posY > p.lifetime) {
					p.respawn();
				}
				// The offsets of 24, 48, 72, 96 and 120 entries in a 144-entry table give 60°
				// steps around the phase.
				final float offsetX = WaveBackground.sineTable[(int)p.phase];
				final float offsetY1 = WaveBackground.sineTable[((int)p.phase + WaveBackground.sixthLength) % WaveBackground.sineTable.length];
				final float offsetY2 = WaveBackground.sineTable[((int)p.phase + WaveBackground.thirdLength) % WaveBackground.sineTable.length];
				final float offsetY3 = WaveBackground.sineTable[((int)p.phase + WaveBackground.halfLength) % WaveBackground.sineTable.length];
				final float offsetY4 = WaveBackground.sineTable[((int)p.phase + WaveBackground.halfLength + WaveBackground.sixthLength) % WaveBackground.sineTable.length];
				final float offsetY5 = WaveBackground.sineTable[((int)p.phase + WaveBackground.halfLength + WaveBackground.thirdLength) % WaveBackground.sineTable.length];
				final float dX = WaveBackground.cosTable[(int)p.phase];
				final float dY1 = WaveBackground.cosTable[((int)p.phase + WaveBackground.sixthLength) % WaveBackground.sineTable.length];
				final float dY2 = WaveBackground.cosTable[((int)p.phase + WaveBackground.thirdLength) % WaveBackground.sineTable.length];
				final float dY3 = WaveBackground.cosTable[((int)p.phase + WaveBackground.halfLength) % WaveBackground.sineTable.length];
				final float dY4 = WaveBackground.cosTable[((int)p.phase + WaveBackground.halfLength + WaveBackground.sixthLength) % WaveBackground.sineTable.length];
				final float dY5 = WaveBackground.cosTable[((int)p.phase + WaveBackground.halfLength + WaveBackground.thirdLength) % WaveBackground.sineTable.length];
				GL11.glColor4f(1.0f, 1.0f, 1.0f, 0.2f);
				// The 0.0f terms cancel, so each vertex is (posX - s * scale, posY + c * scale) at
				// depth speed. The vertices pair as (0°,180°), (60°,240°) and (120°,300°), giving
				// three lines through the centre.
				GL11.glVertex3f(p.posX + (0.0f * dX * p.scale - 1.0f * offsetX * p.scale), p.posY + (0.0f * offsetX * p.scale + 1.0f * dX * p.scale), p.speed);
				GL11.glVertex3f(p.posX + (0.0f * dY3 * p.scale - 1.0f * offsetY3 * p.scale), p.posY + (0.0f * offsetY3 * p.scale + 1.0f * dY3 * p.scale), p.speed);
				GL11.glVertex3f(p.posX + (0.0f * dY1 * p.scale - 1.0f * offsetY1 * p.scale), p.posY + (0.0f * offsetY1 * p.scale + 1.0f * dY1 * p.scale), p.speed);
				GL11.glVertex3f(p.posX + (0.0f * dY4 * p.scale - 1.0f * offsetY4 * p.scale), p.posY + (0.0f * offsetY4 * p.scale + 1.0f * dY4 * p.scale), p.speed);
				GL11.glVertex3f(p.posX + (0.0f * dY2 * p.scale - 1.0f * offsetY2 * p.scale), p.posY + (0.0f * offsetY2 * p.scale + 1.0f * dY2 * p.scale), p.speed);
				GL11.glVertex3f(p.posX + (0.0f * dY5 * p.scale - 1.0f * offsetY5 * p.scale), p.posY + (0.0f * offsetY5 * p.scale + 1.0f * dY5 * p.scale), p.speed);
			}
		}
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	// looks up the table value for an angle in radians, wrapping negative indices
	private static float lookupSine(final double x) {
		// Maps radians to a table index and truncates toward zero. Example: x = -0.1 gives -2.29,
		// truncated to -2, and the fix-up below turns it into 142.
		int index = (int)(WaveBackground.sineTable.length * x / 2.0 / 3.141592653589793) % WaveBackground.sineTable.length;
		if (index < 0) {
			index = WaveBackground.sineTable.length + index;
		}
		return WaveBackground.sineTable[index];
	}

	public WaveBackground() {
		this.particles = new Particle[800];
		// -1 marks that the start time has not yet been taken from the first frame.
		this.startTime = -1.0;
	}

	public static float[] getSineTable() {
		return WaveBackground.sineTable;
	}

	static {
		sineTable = WaveTables.sinTable(144);
		cosTable = WaveTables.cosTable(144);
		// With 144 entries these are 24, 48 and 72.
		sixthLength = WaveBackground.sineTable.length / 6;
		thirdLength = WaveBackground.sineTable.length / 3;
		halfLength = WaveBackground.sineTable.length / 2;
	}
}
