/*
 * Hands back the given string as is; null returns null.
 */
package unnamed;

public final class ARBColorBufferFloat {
   public static String break_(String s) {
      return s;
   }
}
