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
	public float spin;
	public float fade;

	@Override
	public boolean tick(final float partialTicks) {
		this.timer += partialTicks;
		while (this.timer > TaskScheduler.timeStep) {
			final float newW = this.cosAngle * this.halfW - this.sinAngle * this.halfH;
			this.halfH = this.sinAngle * this.halfW + this.cosAngle * this.halfH;
			this.halfW = newW;
			this.posX += this.spin * TaskScheduler.timeStep;
			this.posY += this.fade * TaskScheduler.timeStep;
			this.timer -= TaskScheduler.timeStep;
		}
		return super.tick(partialTicks);
	}

	@Override
	public void onStep(final boolean alpha, final float brightness) {
		if (this.color == null) {
			GL11.glColor4f(1.0f, 1.0f, 1.0f, Math.min(this.timeLeft, 1.0f) * brightness);
		}
		else {
			GL11.glColor4f(this.color.red, this.color.green, this.color.blue, Math.min(this.timeLeft, 1.0f) * brightness);
		}
		GL11.glVertex2f(this.posX - this.halfW, this.posY - this.halfH);
		GL11.glVertex2f(this.posX + this.halfW, this.posY + this.halfH);
	}

	public Particle2D(final Component2 color, final float x1, final float y1, final float x2, final float y2, final float speed, final float spin, final float fade) {
		super(0.5f + (float)Math.random() * 0.3f);
		this.color = color;
		this.posX = 0.5f * (x1 + x2);
		this.posY = 0.5f * (y1 + y2);
		this.halfW = x1 - x2;
		this.halfH = y1 - y2;
		this.spin = spin;
		this.fade = fade;
		this.sinAngle = (float)Math.sin(speed * TaskScheduler.timeStep);
		this.cosAngle = (float)Math.cos(speed * TaskScheduler.timeStep);
	}
}
