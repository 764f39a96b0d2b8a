/*
 * Returns its string argument unchanged, with no other work done.
 */
package org.lwjgl.opengl;

public final class Sc {
   public static String break__10(String s) {
      return s;
   }
}
