/*
 * Identity helper: decodeString hands back its argument unchanged.
 */
package unnamed;

public final class StringDecoder {
   public static String decodeString(String s) {
      return s;
   }
}
