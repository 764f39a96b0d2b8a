/*
 * Abstract Transform subtype with three scale constants and empty onChange and onClose hooks for
 * subclasses.
 */
package unnamed;

public abstract class Drawable extends Transform {
   public static final float SMALL_SCALE = 0.1F;
   public static final float HALF_SCALE = 0.5F;
   public static final float DEFAULT_SCALE = 0.35F;

   public void onChange(int value) {
   }

   public void onClose() {
   }
}
