/*
 * Declares one static method returning the same string it receives.
 */
package unnamed;

public final class NVShaderBufferLoad {
   public static String break__2(String s) {
      return s;
   }
}
