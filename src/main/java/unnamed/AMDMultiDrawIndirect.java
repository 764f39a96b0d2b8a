/*
 * Hands back the given string as is; null returns null.
 */
package unnamed;

public final class AMDMultiDrawIndirect {
   public static String break_(String s) {
      return s;
   }
}
