package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/*
 * A glowing segment that splits into two particles.
 */
public final class GlowQuad extends CountdownTimer {

	public Component2 texture;

	public float left, top, right, bottom, spread, speed, remaining;

	public GlowQuad(Component2 texture, float left, float top, float right, float bottom, float r, float v, float delay, float lifetime) {
		super(lifetime);
		this.texture = texture;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.spread = r;
		this.speed = v;
		remaining = delay;
	}

	@Override
	public List getItems() {
		ArrayList list = new ArrayList(2);
		float mx = 0.5f * (left + right);
		float my = 0.5f * (top + bottom);
		float ux = 2.0f * (right - left);
		float uy = 2.0f * (bottom - top);
		float r = (float) Math.random();
		float s = (float) Math.random();
		list.add(new Particle2D(texture, left, top, mx, my, 10.0f * (float) Math.random() - 5.0f, uy * r + spread * 1.2f * r, -ux * r + speed * 1.2f * r));
		list.add(new Particle2D(texture, mx, my, right, bottom, 10.0f * (float) Math.random() - 5.0f, -uy * s + spread * 1.2f * s, ux * s + speed * 1.2f * s));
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
		if(remaining >= -0.1f)
			alpha *= 10.0f * -remaining;
		if(texture == null)
			GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		else
			GL11.glColor4f(texture.red, texture.green, texture.blue, alpha);

		GL11.glVertex2f(left, top);
		GL11.glVertex2f(right, bottom);
	}
}
