/*
 * A FramedPanel that squashes its drawing vertically by the owning WidgetGroup's alpha. When the
 * owner is finished, the scale pivots on height so the panel collapses toward that edge; otherwise
 * it pivots on the origin.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class SlideAnimation extends FramedPanel
{
	public final WidgetGroup owner;

	@Override
	public void doRender(final boolean mouseOver, final float alpha) {
		if (this.owner.alpha != 1.0f) {
			GL11.glPushMatrix();
			// Translating by height, scaling, then translating back keeps the y = height edge
			// fixed.
			if (WidgetGroup.isFinished(this.owner)) {
				GL11.glTranslatef(0.0f, this.height, 0.0f);
				GL11.glScalef(1.0f, this.owner.alpha, 1.0f);
				GL11.glTranslatef(0.0f, -this.height, 0.0f);
			}
			else {
				GL11.glScalef(1.0f, this.owner.alpha, 1.0f);
			}
		}
		super.doRender(mouseOver, alpha);
		// Uses the same test as the push, so the matrix stack stays balanced while alpha is
		// unchanged.
		if (this.owner.alpha != 1.0f) {
			GL11.glPopMatrix();
		}
	}

	public SlideAnimation(final WidgetGroup owner, final Component child, final float margin, final float speed, final boolean forward, final FrameStyle orientation, final boolean center) {
		super(child, margin, speed, forward, orientation, center);
		this.owner = owner;
	}
}
