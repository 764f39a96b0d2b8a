/*
 * Draws a translucent blue filled shape with a white outline, traced from the inherited cosTable
 * and sinTable scaled by posX and posY. It then draws a text gauge centred above, spun about the
 * vertical axis for part of each time cycle. The gauge is rebuilt on every setPosition, so
 * setPosition must run before the first doRender.
 */
package unnamed;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Xc;

public final class OutlinedPanel extends Sprite {
  private StringRenderer gauge;

  public OutlinedPanel(float width, float height) {
    super(width, height);
  }

  @Override
  public void setPosition(float x, float y) {
    super.setPosition(x, y);
    // The text size is taken from y, so each move yields a new renderer.
    this.gauge = new StringRenderer(Xc.break_(""), y * 0.7F);
  }

  @Override
  public void doRender(boolean spectator, float partialTick) {
    GameScreen.disableLineSmooth();
    GL11.glColor4f(0.0F, 0.0F, 1.0F, 0.3F * partialTick);
    // Mode 6 is GL_TRIANGLE_FAN: the centre vertex comes first, then the table points in reverse,
    // with alpha faded by partialTick.
    GL11.glBegin(6);
    GL11.glVertex2f(this.posX / 2.0F, this.posY / 2.0F);
    int i = cosTable.length - 1;
    while (i >= 0) {
      GL11.glVertex2f(cosTable[i] * this.posX, sinTable[i] * this.posY);
      i--;
    }
    GL11.glEnd();
    GL11.glColor4f(1.0F, 1.0F, 1.0F, partialTick);
    GL11.glBegin(3);
    i = 0;
    while (i < cosTable.length) {
      GL11.glVertex2f(cosTable[i] * this.posX, sinTable[i] * this.posY);
      i++;
    }
    GL11.glEnd();
    GL11.glPushMatrix();
    GL11.glTranslated(this.posX / 2.0F, this.posY * 0.78D, 0.0D);
    // spin for part of each cycle, then rest
    float jitter = (float) GameScreen.getTime() * 500.0F % 2160.0F;
    if (jitter > 720.0F) {
      jitter = 0.0F;
    }
    GL11.glRotatef(jitter, 0.0F, 1.0F, 0.0F);
    // Shifts left by half the text width so the rotation pivots on the text's centre.
    GL11.glTranslated(-this.gauge.getWidth2() / 2.0F, 0.0D, 0.0D);
    this.gauge.doRender(spectator, partialTick);
    GL11.glPopMatrix();
  }
}
