/*
 * Hands back the given string as is; null returns null.
 */
package org.lwjgl.opengl;

public final class Xd {
   public static String break__6(String s) {
      return s;
   }
}
