/*
 * Identity helper: break__2 returns its argument string without change.
 */
package unnamed;

public final class EXTFramebufferBlit {
   public static String break__2(String s) {
      return s;
   }
}
