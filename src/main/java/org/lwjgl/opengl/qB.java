/*
 * Hands back the given string as is; null returns null.
 */
package org.lwjgl.opengl;

public final class qB {
   public static String break__7(String s) {
      return s;
   }
}
