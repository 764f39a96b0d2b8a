/*
 * Contains a single static helper that returns its input string unchanged.
 */
package unnamed;

public final class NVVideoCapture {
   public static String break__2(String s) {
      return s;
   }
}
