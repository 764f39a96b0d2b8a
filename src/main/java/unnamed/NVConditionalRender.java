/*
 * Exposes one static method that returns its string argument unchanged.
 */
package unnamed;

public final class NVConditionalRender {
   public static String break_(String s) {
      return s;
   }
}
