/*
 * Draws a triangle inset 20 percent from the sides of the sprite's posX by posY box. Its tip is at
 * (0.2 posX, posY / 2) and its base runs along x = 0.8 posX.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class TriangleIcon
  extends Sprite
{
  // Filled triangle (GL_TRIANGLES) followed by its outline (GL_LINE_LOOP)
  @Override
  public void doRender(boolean focused, float alpha)
  {
    GameScreen.disableLineSmooth();
    // No colour is set here and alpha is unused, so fill and outline take whatever GL colour is
    // current.
    GL11.glBegin(GL11.GL_TRIANGLES);
    GL11.glVertex2f(this.posX * 0.2F, this.posY / 2.0F);
    GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.8F);
    GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.2F);
    GL11.glEnd();
    GL11.glBegin(GL11.GL_LINE_LOOP);
    GL11.glVertex2f(this.posX * 0.2F, this.posY / 2.0F);
    GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.8F);
    GL11.glVertex2f(this.posX * 0.8F, this.posY * 0.2F);
    GL11.glEnd();
  }
  
  public TriangleIcon(float posX, float posY)
  {
    super(posX, posY);
  }
}
