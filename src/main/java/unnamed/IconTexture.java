/*
 * fetchIcon builds a resource path from a fixed prefix, the lowercased file name and a fixed
 * suffix, decodes the image, and returns null if a NullPointerException is thrown.
 */
package unnamed;

import java.nio.ByteBuffer;


public final class IconTexture extends TextureCache {

	public IconTexture(String file, float f, float g) {
		super(file, f, g);
	}

	public static ByteBuffer fetchIcon(String file) throws Exception {
		try {
			return decodeImage(GeneralUtils.readResourceBytes(NVPointSprite.break_("") + file.toLowerCase() + org.lwjgl.opengl.N.break_("")), true);
		} catch(NullPointerException npe) {
			return null;
		}
	}
}
