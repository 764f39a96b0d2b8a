/*
 * Draws a filled triangle and then its outline with immediate-mode OpenGL, scaling each vertex by
 * posX and posY. The apex sits at half width and 20 percent height, and the base sits at 80
 * percent height.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class OutlineSprite extends Sprite {
	@Override
	public void doRender(boolean disabled, float layer) {
		GameScreen.disableLineSmooth();
		GL11.glBegin(GL11.GL_TRIANGLES);
		GL11.glVertex2f(this.posX * 0.2f, this.posY * 0.8f);
		GL11.glVertex2f(this.posX * 0.8f, this.posY * 0.8f);
		GL11.glVertex2f(this.posX / 2.0f, this.posY * 0.2f);
		GL11.glEnd();
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(this.posX / 2.0f, this.posY * 0.2f);
		GL11.glVertex2f(this.posX * 0.8f, this.posY * 0.8f);
		GL11.glVertex2f(this.posX * 0.2f, this.posY * 0.8f);
		GL11.glEnd();
	}

	public OutlineSprite(float x, float y) {
		super(x, y);
	}

}
