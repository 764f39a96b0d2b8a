/*
 * Base for drawable items that are shifted by an accumulated offset and can be hidden through
 * scale. render wraps the subclass's doRender in a GL translation and then undoes it.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public abstract class Transform
{
   private float offsetX;
   private float offsetY;
   private float scale;
   
   public void doRender(final boolean flag, final float alpha) {
   }
   
   public void init() {
   }
   
   public final void reset() {
      this.offsetX = 0.0f;
      this.offsetY = 0.0f;
   }
   
   public final void render(final boolean flag, final float alpha) {
		// Skips drawing when the effective opacity is almost zero. For example, scale 0.5 with
		// alpha 0.00001 gives 5e-6, so nothing is drawn.
		if (this.getScale()*alpha < 1.0E-5f) {
			return;
		}
      final boolean b2 = this.offsetX != 0.0f || this.offsetY != 0.0f;
      if (b2) {
         GL11.glTranslatef(this.offsetX, this.offsetY, 0.0f);
      }
      this.doRender(flag, alpha);
      // The same translation is reversed so the GL matrix is left as it was before render.
      if (this.offsetX != 0.0f || this.offsetY != 0.0f) {
         GL11.glTranslatef(-this.offsetX, -this.offsetY, 0.0f);
      }
   }
   
   /**
    * Adds to the offset instead of replacing it, so repeated calls accumulate until reset.
    */
   public final void translate(final float x, final float y, final float n3) {
      this.offsetX += x;
      this.offsetY += y;
   }
   
   public final float getScale() {
      return this.scale;
   }
   
   public final void setScale(final float n) {
      // Clamps the value into 0..1, so 1.5 is stored as 1.0 and -0.2 as 0.0.
      this.scale = GeneralUtils.clampFloat(n, 0.0f, 1.0f);
   }
   
   public Transform() {
      this.offsetX = 0.0f;
      this.offsetY = 0.0f;
      this.scale = 1.0f;
   }
}
