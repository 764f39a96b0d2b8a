/*
 * Hands back the given string as is; null returns null.
 */
package unnamed;

public final class ATIVertexStreams {
   public static String break__2(String s) {
      return s;
   }
}
