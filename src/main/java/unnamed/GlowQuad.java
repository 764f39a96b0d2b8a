/*
 * A CountdownTimer that draws a line segment and, through getItems, breaks it into two Particle2D
 * halves that meet at the midpoint. tick also runs down a separate start delay. onStep draws
 * nothing until that delay is used up, then fades in over the next 0.1 time units, with progress
 * as the base alpha.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/*
 * A glowing segment that splits into two particles.
 */
public final class GlowQuad extends CountdownTimer {

	public Component2 color;

	public float left, top, right, bottom, velocityX, velocityY, remaining;

	public GlowQuad(Component2 color, float left, float top, float right, float bottom, float velocityX, float velocityY, float delay, float lifetime) {
		super(lifetime);
		this.color = color;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		remaining = delay;
	}

	@Override
	public List getItems() {
		ArrayList list = new ArrayList(2);
		float mx = 0.5f * (left + right);
		float my = 0.5f * (top + bottom);
		// The halves move in opposite directions perpendicular to the segment, (uy, -ux) and (-uy,
		// ux), scaled by random r and s in [0, 1) and combined with 1.2 times the quad's velocity;
		// the fifth argument is random in [-5, 5).
		float ux = 2.0f * (right - left);
		float uy = 2.0f * (bottom - top);
		float r = (float) Math.random();
		float s = (float) Math.random();
		list.add(new Particle2D(color, left, top, mx, my, 10.0f * (float) Math.random() - 5.0f, uy * r + velocityX * 1.2f * r, -ux * r + velocityY * 1.2f * r));
		list.add(new Particle2D(color, mx, my, right, bottom, 10.0f * (float) Math.random() - 5.0f, -uy * s + velocityX * 1.2f * s, ux * s + velocityY * 1.2f * s));
		return list;
	}

	@Override
	public boolean tick(float delta) {
		remaining -= delta;

		return super.tick(delta);
	}

	@Override
	public void onStep(boolean legacy, float progress) {
		if(remaining > 0.0f)
			return;
		float alpha = progress;
		// At remaining -0.05, alpha is half of progress; below -0.1 it is progress unchanged.
		if(remaining >= -0.1f)
			alpha *= 10.0f * -remaining;
		if(color == null)
			GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		else
			GL11.glColor4f(color.red, color.green, color.blue, alpha);

		// Two vertices per call, so whatever primitive the caller has begun receives the segment's
		// endpoints.
		GL11.glVertex2f(left, top);
		GL11.glVertex2f(right, bottom);
	}
}
