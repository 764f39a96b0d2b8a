/*
 * Returns its string argument unchanged, with no other work done.
 */
package unnamed;

public final class AMDDrawBuffersBlend {
   public static String break__4(String s) {
      return s;
   }
}
