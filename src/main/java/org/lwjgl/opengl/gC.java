/*
 * Hands back the given string as is; null returns null.
 */
package org.lwjgl.opengl;

public final class gC {
   public static String break__3(String s) {
      return s;
   }
}
