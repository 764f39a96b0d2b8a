/*
 * Registers font textures with TextureCache and loads icon images by name. Class initialization
 * runs the static block once, queuing twenty entries; the first two pass true as the last argument
 * and the other eighteen pass false.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.hd;

public final class FontSprite extends TextureCache {

	public static final String TEXT_TERTIARY = AMDDebugOutput.break__3("");
	public static final String TEXT_SECONDARY = hd.break__2("");
	public static final String TEXT_PRIMARY = AMDDebugOutput.break__3("");

	static {
		enqueue(FontSprite.class,
				hd.break__2(""),
				AMDDebugOutput.break__3(""), true);
		enqueue(FontSprite.class,
				hd.break__2(""),
				AMDDebugOutput.break__3(""),
				true
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false);
		enqueue(FontSprite.class,
				hd.break__2(""),
				AMDDebugOutput.break__3(""),
				false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
		enqueue(FontSprite.class, hd.break__2(""),
				AMDDebugOutput.break__3(""), false
		);
	}


	/**
	 * Every instance reports the same key, whatever its id.
	 */
	@Override
	public String getKey() {
		return hd.break__2("");
	}

	/**
	 * The path joins a prefix, the name, a suffix and the number 64 as decimal text; failures from
	 * loadImage propagate to the caller.
	 */
	public static ByteBuffer fetchIcon(String name) throws Exception {
		return loadImage(hd.break__2("")
				+ name + AMDDebugOutput.break__3("") + 64);
	}

	public FontSprite(String id, float width, float height) {
		super(id, width, height);
	}
}
