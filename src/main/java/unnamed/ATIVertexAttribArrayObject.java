/*
 * Returns its string argument unchanged, with no other work done.
 */
package unnamed;

public final class ATIVertexAttribArrayObject {
   public static String break__3(String s) {
      return s;
   }
}
