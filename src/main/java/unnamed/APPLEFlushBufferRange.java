/*
 * Returns its string argument unchanged, with no other work done.
 */
package unnamed;

public final class APPLEFlushBufferRange {
   public static String break_(String s) {
      return s;
   }
}
