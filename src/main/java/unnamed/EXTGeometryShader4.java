/*
 * Identity helper: break_ hands back exactly the string passed in.
 */
package unnamed;

public final class EXTGeometryShader4 {
   public static String break_(String s) {
      return s;
   }
}
