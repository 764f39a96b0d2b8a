/*
 * Draws a triangle in the sprite's posX by posY box, with its base on the left edge from (0, 0) to
 * (0, posY) and its tip at (posX, posY / 2).
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class SoftTriangleIcon
  extends Sprite
{
  // Filled triangle (GL_TRIANGLES) followed by its outline (GL_LINE_LOOP), faded by alpha
  @Override
  public void doRender(boolean focused, float alpha)
  {
    GameScreen.disableLineSmooth();
    // The colour is set once and holds for both the fill and the outline.
    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F * alpha);
    GL11.glBegin(GL11.GL_TRIANGLES);
    GL11.glVertex2f(0.0F, 0.0F);
    GL11.glVertex2f(this.posX, this.posY / 2.0F);
    GL11.glVertex2f(0.0F, this.posY);
    GL11.glEnd();
    GL11.glBegin(GL11.GL_LINE_LOOP);
    GL11.glVertex2f(0.0F, 0.0F);
    GL11.glVertex2f(this.posX, this.posY / 2.0F);
    GL11.glVertex2f(0.0F, this.posY);
    GL11.glEnd();
  }
  
  public SoftTriangleIcon(float posX, float posY)
  {
    super(posX, posY);
  }
}
