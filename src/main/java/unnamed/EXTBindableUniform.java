/*
 * Identity helper: break_ returns the string it is given unchanged.
 */
package unnamed;

public final class EXTBindableUniform {
   public static String break_(String s) {
      return s;
   }
}
