/*
 * A spinning, drifting segment that fades out. The constructor centres it between two points and
 * stores the offset (x1-x2, y1-y2). tick advances in fixed timeStep increments, rotating the
 * offset by a precomputed per-step angle and moving by velocity, then defers to
 * CountdownTimer.tick. onStep emits two vertices, so the caller needs an open GL line primitive.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class Particle2D extends CountdownTimer
{
	public float halfW;
	public float halfH;
	public float posX;
	public float posY;
	public float sinAngle;
	public float cosAngle;
	public float timer;
	public Component2 color;
	public float velocityX;
	public float velocityY;

	@Override
	public boolean tick(final float partialTicks) {
		this.timer += partialTicks;
		// The fixed-step loop carries any leftover into timer. Example: 2.5 steps of time run two
		// steps and keep 0.5 for the next call.
		while (this.timer > TaskScheduler.timeStep) {
			// Rotates by spinSpeed * timeStep per step; newW is needed because the new halfH must
			// use the old halfW.
			final float newW = this.cosAngle * this.halfW - this.sinAngle * this.halfH;
			this.halfH = this.sinAngle * this.halfW + this.cosAngle * this.halfH;
			this.halfW = newW;
			this.posX += this.velocityX * TaskScheduler.timeStep;
			this.posY += this.velocityY * TaskScheduler.timeStep;
			this.timer -= TaskScheduler.timeStep;
		}
		return super.tick(partialTicks);
	}

	@Override
	public void onStep(final boolean flag, final float alpha) {
		if (this.color == null) {
			// A null color draws white; either way, alpha fades once timeLeft drops below 1.
			GL11.glColor4f(1.0f, 1.0f, 1.0f, Math.min(this.timeLeft, 1.0f) * alpha);
		}
		else {
			GL11.glColor4f(this.color.red, this.color.green, this.color.blue, Math.min(this.timeLeft, 1.0f) * alpha);
		}
		GL11.glVertex2f(this.posX - this.halfW, this.posY - this.halfH);
		GL11.glVertex2f(this.posX + this.halfW, this.posY + this.halfH);
	}

	public Particle2D(final Component2 color, final float x1, final float y1, final float x2, final float y2, final float spinSpeed, final float velocityX, final float velocityY) {
		// Hands CountdownTimer a random value in [0.5,0.8).
		super(0.5f + (float)Math.random() * 0.3f);
		this.color = color;
		this.posX = 0.5f * (x1 + x2);
		this.posY = 0.5f * (y1 + y2);
		this.halfW = x1 - x2;
		this.halfH = y1 - y2;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.sinAngle = (float)Math.sin(spinSpeed * TaskScheduler.timeStep);
		this.cosAngle = (float)Math.cos(spinSpeed * TaskScheduler.timeStep);
	}
}
