/*
 * Returns its string argument unchanged, with no other work done.
 */
package org.lwjgl.opengl;

public final class DD {
   public static String break_(String s) {
      return s;
   }
}
