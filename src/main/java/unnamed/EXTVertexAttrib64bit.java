/*
 * Identity helper whose break_ returns the given string unchanged.
 */
package unnamed;

public final class EXTVertexAttrib64bit {
   public static String break_(String s) {
      return s;
   }
}
