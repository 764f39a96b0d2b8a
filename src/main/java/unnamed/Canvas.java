/*
 * Its one method, decodeString, returns the string it is given unchanged.
 */
package unnamed;

public final class Canvas {
   public static String decodeString(String s) {
      return s;
   }
}
