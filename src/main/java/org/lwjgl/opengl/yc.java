/*
 * Returns its string argument unchanged, with no other work done.
 */
package org.lwjgl.opengl;

public final class yc {
   public static String break_(String s) {
      return s;
   }
}
