package unnamed;

import org.lwjgl.opengl.GL11;

public final class TexturedRenderer extends Sprite {
   private int textureId;

   @Override
   public void render(boolean selected, float alpha) {
      GL11.continue_(16384);
      GL11.char__5(770, 1);
      GL11.goto__5(3553, this.textureId);
      GL11.break__75(3553);
      GL11.else__45(1.0F, 1.0F, 1.0F, alpha);
      GL11.strictfp_(7);
      GL11.catch__2(0.0F, 1.0F);
      GL11.break__46(0.0F, posY);
      GL11.catch__2(1.0F, 1.0F);
      GL11.break__46(posX, posY);
      GL11.catch__2(1.0F, 0.0F);
      GL11.break__46(posX, 0.0F);
      GL11.catch__2(0.0F, 0.0F);
      GL11.break__46(0.0F, 0.0F);
      GL11.float__16();
      GL11.float__20(3553);
      GL11.this__2();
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
