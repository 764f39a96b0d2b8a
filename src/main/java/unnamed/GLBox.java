/*
 * Draws a sprite as a triangle whose corners are fractions of its posX and posY, filling it first
 * and then outlining it with the same three vertices.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class GLBox extends Sprite {
    public GLBox(float posX, float posY) {
        super(posX, posY);
    }

    @Override
    public void doRender(boolean isFirstRender, float partialTicks) {
        // Line smoothing is turned off through GameScreen before either primitive is emitted.
        GameScreen.disableLineSmooth();
        GL11.glBegin(GL11.GL_TRIANGLES);
        // The apex sits at half of posX and 0.8 of posY, the base at 0.2 of posY; e.g. posX 100
        // and posY 50 give (50,40), (80,10) and (20,10).
        GL11.glVertex2f(this.posX / 2.0F, this.posY * 0.8F);
        GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.2F);
        GL11.glVertex2f(this.posX * 0.2F, this.posY * 0.2F);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(this.posX / 2.0F, this.posY * 0.8F);
        GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.2F);
        GL11.glVertex2f(this.posX * 0.2F, this.posY * 0.2F);
        GL11.glEnd();
    }
}
