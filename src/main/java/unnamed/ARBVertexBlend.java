/*
 * Hands back the given string as is; null returns null.
 */
package unnamed;

public final class ARBVertexBlend {
   public static String break__6(String s) {
      return s;
   }
}
