/*
 * Provides one static helper whose result is exactly the string passed in.
 */
package unnamed;

public final class NVParameterBufferObject {
   public static String break_(String s) {
      return s;
   }
}
