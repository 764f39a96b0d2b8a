/*
 * Holds one static method, resolveName, which returns its argument unchanged.
 */
package unnamed;

public final class StringLookupException {
   public static String resolveName(String s) {
      return s;
   }
}
