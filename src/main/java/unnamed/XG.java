/*
 * Supplies a static method that returns its string argument unchanged.
 */
package unnamed;

public final class XG {
   public static String break_(String s) {
      return s;
   }
}
