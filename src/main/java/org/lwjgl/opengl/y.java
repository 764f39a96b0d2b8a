/*
 * Hands back the given string as is; null returns null.
 */
package org.lwjgl.opengl;

public final class y {
   public static String break_(String s) {
      return s;
   }
}
