/*
 * Offers a static method that hands back its string argument unchanged.
 */
package unnamed;

public final class NVPointSprite {
   public static String break_(String s) {
      return s;
   }
}
