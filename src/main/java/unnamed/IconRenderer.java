/*
 * Draws an animated icon with OpenGL in a box scaled by posX and posY. It draws a translucent red
 * arrow made of a quad and a triangle that bobs up and down, then a white wireframe frustum that
 * spins above it, and last a red outline of the arrow. All motion comes from GameScreen.getTime(),
 * and alpha scales every colour's opacity.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class IconRenderer extends Sprite {
   public IconRenderer(float x, float y) {
      super(x, y);
   }

   @Override
   public void doRender(boolean selected, float alpha) {
      GameScreen.disableLineSmooth();
      // sin(t*3+1.2)*3 is clamped to [0,1], so it sits at 0 or 1 for most of the cycle and only
      // ramps between them; a sine of 0.1 gives 0.3.
      double pulse = GeneralUtils.clampDouble(Math.sin(GameScreen.getTime() * 3.0D + 1.2D) * 3.0D, 0.0D, 1.0D);
      // The sine is clipped to ±0.1 before scaling, so the arrow shifts by at most a tenth of
      // posY.
      float bob = (float)(GeneralUtils.clampDouble(Math.sin(GameScreen.getTime() * 3.0D - 0.4D), -0.1D, 0.1D) * (double)posY);
      GL11.glColor4f(1.0F, 0.0F, 0.0F, (float)pulse * 0.25F * alpha);
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glVertex2f(posX * 0.43F, posY * 0.0F + bob);
      GL11.glVertex2f(posX * 0.43F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.57F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.57F, posY * 0.0F + bob);
      GL11.glEnd();
      GL11.glBegin(GL11.GL_TRIANGLES);
      GL11.glVertex2f(posX * 0.35F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.5F, posY * 0.35F + bob);
      GL11.glVertex2f(posX * 0.65F, posY * 0.2F + bob);
      GL11.glEnd();
      GL11.glPushMatrix();
      // sin*2.5-2 is positive only when the sine exceeds 0.8, so the frustum rests at 0.1*posY and
      // briefly hops, up to 0.25*posY once the 0.15 clamp takes over.
      double lift = (GeneralUtils.clampDouble(Math.sin(GameScreen.getTime() * 3.0D) * 2.5D - 2.0D, 0.0D, 0.15D) + 0.1D) * (double)posY;
      GL11.glTranslated(posX / 2.0F, lift, 0.0D);
      GL11.glRotatef(15.0F, 1.0F, 0.0F, 0.0F);
      GL11.glRotatef((float)(GameScreen.getTime() * 20.0D % 360.0D), 0.0F, 1.0F, 0.0F);
      GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
      GL11.glBegin(GL11.GL_LINE_LOOP);
      GL11.glVertex3f(-posX / 2.5F, posY * 0.65F, posX / 2.5F);
      GL11.glVertex3f(posX / 2.5F, posY * 0.65F, posX / 2.5F);
      GL11.glVertex3f(posX / 2.5F, posY * 0.65F, -posX / 2.5F);
      GL11.glVertex3f(-posX / 2.5F, posY * 0.65F, -posX / 2.5F);
      GL11.glEnd();
      GL11.glBegin(GL11.GL_LINE_LOOP);
      GL11.glVertex3f(-posX / 3.0F, posY * 0.35F, posX / 3.0F);
      GL11.glVertex3f(posX / 3.0F, posY * 0.35F, posX / 3.0F);
      GL11.glVertex3f(posX / 3.0F, posY * 0.35F, -posX / 3.0F);
      GL11.glVertex3f(-posX / 3.0F, posY * 0.35F, -posX / 3.0F);
      GL11.glEnd();
      GL11.glBegin(GL11.GL_LINES);
      GL11.glVertex3f(-posX / 2.5F, posY * 0.65F, posX / 2.5F);
      GL11.glVertex3f(-posX / 3.0F, posY * 0.35F, posX / 3.0F);
      GL11.glVertex3f(posX / 2.5F, posY * 0.65F, posX / 2.5F);
      GL11.glVertex3f(posX / 3.0F, posY * 0.35F, posX / 3.0F);
      GL11.glVertex3f(posX / 2.5F, posY * 0.65F, -posX / 2.5F);
      GL11.glVertex3f(posX / 3.0F, posY * 0.35F, -posX / 3.0F);
      GL11.glVertex3f(-posX / 2.5F, posY * 0.65F, -posX / 2.5F);
      GL11.glVertex3f(-posX / 3.0F, posY * 0.35F, -posX / 3.0F);
      GL11.glEnd();
      // Popping here keeps the translation and rotations off the outline, which is drawn in the
      // same frame as the filled arrow.
      GL11.glPopMatrix();
      GL11.glColor4f(1.0F, 0.0F, 0.0F, (float)pulse * alpha);
      GL11.glBegin(GL11.GL_LINE_LOOP);
      GL11.glVertex2f(posX * 0.57F, posY * 0.0F + bob);
      GL11.glVertex2f(posX * 0.57F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.65F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.5F, posY * 0.35F + bob);
      GL11.glVertex2f(posX * 0.35F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.43F, posY * 0.2F + bob);
      GL11.glVertex2f(posX * 0.43F, posY * 0.0F + bob);
      GL11.glEnd();
   }
}
