/*
 * Hands back the given string as is; null returns null.
 */
package unnamed;

public final class AMDDebugOutput {
   public static String break__3(String s) {
      return s;
   }
}
