/*
 * Holds a single static method that returns the given string unchanged.
 */
package unnamed;

public final class NVGpuProgram4 {
   public static String break__2(String s) {
      return s;
   }
}
