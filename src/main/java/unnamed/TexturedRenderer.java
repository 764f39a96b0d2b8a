package unnamed;

import org.lwjgl.opengl.GL11;

public final class TexturedRenderer extends Sprite {
   private int textureId;

   @Override
   public void doRender(boolean selected, float alpha) {
      GL11.glPushAttrib(16384);
      GL11.glBlendFunc(770, 1);
      GL11.glBindTexture(3553, this.textureId);
      GL11.glEnable(3553);
      GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
      GL11.glBegin(7);
      GL11.glTexCoord2f(0.0F, 1.0F);
      GL11.glVertex2f(0.0F, posY);
      GL11.glTexCoord2f(1.0F, 1.0F);
      GL11.glVertex2f(posX, posY);
      GL11.glTexCoord2f(1.0F, 0.0F);
      GL11.glVertex2f(posX, 0.0F);
      GL11.glTexCoord2f(0.0F, 0.0F);
      GL11.glVertex2f(0.0F, 0.0F);
      GL11.glEnd();
      GL11.glDisable(3553);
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
