/*
 * Returns its string argument unchanged, with no other work done.
 */
package unnamed;

public final class ARBTransposeMatrix {
   public static String break__2(String s) {
      return s;
   }
}
