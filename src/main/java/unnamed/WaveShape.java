/*
 * Draws a translucent blue filled shape and a white outline from the inherited cosTable and
 * sinTable points, each scaled by the sprite's size. Above them a text indicator turns about the
 * vertical axis. setPosition rebuilds the indicator, so it must run before the first render.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class WaveShape extends Sprite
{
   private StringRenderer indicator;

   @Override
   public void setPosition(float x, float y)
   {
      super.setPosition(x, y);
      // The indicator is created again at 70% of y each time the position is set.
      indicator = new StringRenderer(org.lwjgl.opengl.gC.break__3(""), y * 0.7f);
   }

   @Override
   public void doRender(boolean transparent, float alpha)
   {
      GameScreen.disableLineSmooth();
      GL11.glColor4f(0.0f, 0.0f, 1.0f, 0.3f * alpha);
      GL11.glBegin(GL11.GL_TRIANGLE_FAN);
      // The fan starts at the centre of the box, then goes through the table points in reverse
      // order.
      GL11.glVertex2f(this.posX / 2.0f, this.posY / 2.0f);
      for(int i = cosTable.length - 1; i >= 0; --i)
      {
          GL11.glVertex2f(cosTable[i] * this.posX, sinTable[i] * this.posY);
      }
      GL11.glEnd();
      GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
      // The outline visits the same points forward, without the centre point.
      GL11.glBegin(GL11.GL_LINE_STRIP);
      for(int i = 0; i < cosTable.length; ++i)
      {
          GL11.glVertex2f(cosTable[i] * this.posX, sinTable[i] * this.posY);
      }
      GL11.glEnd();
      GL11.glPushMatrix();
      // Places the indicator at the horizontal middle and at 78% of the height.
      GL11.glTranslated(this.posX / 2.0f, this.posY * 0.78D, 0D);
      float angle = (float) GameScreen.getTime() * 500.0F;
      // At 500 degrees per time unit the cycle repeats every 2160 degrees, and the first 720 of
      // these make two full turns.
      angle %= 2160F;
      // spin for one third of each cycle, then rest
      if (angle > 720F)
      {
          angle = 0.0f;
      }
      GL11.glRotatef(angle, 0.0F, 1.0F, 0.0F);
      // Shifts left by half the indicator width so it turns about its own middle.
      GL11.glTranslated(-indicator.getWidth2() / 2.0f, 0D, 0D);
      indicator.doRender(transparent, alpha);
      GL11.glPopMatrix();
   }

   public WaveShape(float x, float y)
   {
      super(x, y);
   }
}
