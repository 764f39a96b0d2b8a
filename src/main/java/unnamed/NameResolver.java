/*
 * Static helper whose resolveName returns the given string unchanged, with no lookup.
 */
package unnamed;

public final class NameResolver {
   public static String resolveName(String s) {
      return s;
   }
}
