/*
 * Returns its string argument unchanged, with no other work done.
 */
package org.lwjgl.opengl;

public final class ab {
   public static String break__2(String s) {
      return s;
   }
}
