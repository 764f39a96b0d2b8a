/*
 * Draws two white bars faded by alpha inside a box posX wide and posY tall. Each filled bar covers
 * one third of the width at the left or right edge, leaving the middle third empty, and each then
 * gets its own outline.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class ShapeIcon extends Sprite {
	public ShapeIcon(float x, float y) {
		super(x, y);
	}

	@Override
	public void doRender(boolean focused, float alpha) {
		GameScreen.disableLineSmooth();
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F * alpha);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0.0F, 0.0F);
		// For posX 30 the bars span x 0 to 10 and 20 to 30.
		GL11.glVertex2f(super.posX / 3.0F, 0.0F);
		GL11.glVertex2f(super.posX / 3.0F, super.posY);
		GL11.glVertex2f(0.0F, super.posY);
		GL11.glVertex2f(2.0F * super.posX / 3.0F, 0.0F);
		GL11.glVertex2f(super.posX, 0.0F);
		GL11.glVertex2f(super.posX, super.posY);
		GL11.glVertex2f(2.0F * super.posX / 3.0F, super.posY);
		GL11.glEnd();
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(0.0F, 0.0F);
		GL11.glVertex2f(super.posX / 3.0F, 0.0F);
		GL11.glVertex2f(super.posX / 3.0F, super.posY);
		GL11.glVertex2f(0.0F, super.posY);
		GL11.glEnd();
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(2.0F * super.posX / 3.0F, 0.0F);
		GL11.glVertex2f(super.posX, 0.0F);
		GL11.glVertex2f(super.posX, super.posY);
		GL11.glVertex2f(2.0F * super.posX / 3.0F, super.posY);
		GL11.glEnd();
	}
}
