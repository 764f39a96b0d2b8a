/*
 * Draws its texture over the rectangle from (0,0) to (posX,posY) with additive blending.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class TexturedRenderer extends Sprite {
   private int textureId;

   @Override
   public void doRender(boolean selected, float alpha) {
      // Saving the colour-buffer attribute group lets glPopAttrib restore the blend function
      // afterwards, so additive mode does not carry into later drawing.
      GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT);
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureId);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
      GL11.glBegin(GL11.GL_QUADS);
      // Texture coordinate t is 1 at y = posY and 0 at y = 0.
      GL11.glTexCoord2f(0.0F, 1.0F);
      GL11.glVertex2f(0.0F, posY);
      GL11.glTexCoord2f(1.0F, 1.0F);
      GL11.glVertex2f(posX, posY);
      GL11.glTexCoord2f(1.0F, 0.0F);
      GL11.glVertex2f(posX, 0.0F);
      GL11.glTexCoord2f(0.0F, 0.0F);
      GL11.glVertex2f(0.0F, 0.0F);
      GL11.glEnd();
      GL11.glDisable(GL11.GL_TEXTURE_2D);
      GL11.glPopAttrib();
   }

   @Override
   public void setPosition(float x, float y) {
      super.setPosition(x, y);
   }

   public TexturedRenderer(int textureId, float x, float y) {
      super(x, y);
      this.textureId = textureId;
   }
}
