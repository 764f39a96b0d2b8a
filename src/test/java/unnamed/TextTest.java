package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

// Text is drawn from the JVM default font: each glyph is filled with the triangles GlyphOutliner cuts from its outline.
class TextTest {
	static final Font font = new Font(null, Font.PLAIN, 1).deriveFont(2.0F);

	// the area the outline encloses: the signed areas of its contours add up, holes running the other way
	static double outlineArea(char c) {
		PathIterator it = font.createGlyphVector(new FontRenderContext(null, true, true), c + "").getOutline().getPathIterator(null, 0.02D);
		double area = 0, sx = 0, sy = 0, px = 0, py = 0;
		float[] p = new float[6];
		for (; !it.isDone(); it.next()) {
			int type = it.currentSegment(p);
			if (type == PathIterator.SEG_MOVETO) {
				sx = px = p[0];
				sy = py = p[1];
			} else {
				double x = type == PathIterator.SEG_CLOSE ? sx : p[0], y = type == PathIterator.SEG_CLOSE ? sy : p[1];
				area += px * y - x * py;
				px = x;
				py = y;
			}
		}
		return Math.abs(area / 2);
	}

	@Test
	void glyphTrianglesCoverTheOutlineLessItsHoles() {
		GlyphOutliner outliner = new GlyphOutliner(font, 0.02D);
		// a hole, two holes, two separate parts, an island inside a hole
		for (char c : "OB8i%@".toCharArray()) {
			float[] t = outliner.getGlyphContours(c);
			assertEquals(0, t.length % 6);
			double area = 0;
			for (int i = 0; i < t.length; i += 6)
				area += Math.abs((t[i + 2] - t[i]) * (t[i + 5] - t[i + 1]) - (t[i + 4] - t[i]) * (t[i + 3] - t[i + 1])) / 2;
			assertEquals(outlineArea(c), area, outlineArea(c) * 0.01, c + "");
		}
		assertEquals(0, outliner.getGlyphContours(' ').length);
	}

	@Test
	void boldTextIsCutFromABoldFont() throws Exception {
		Field bold = StringRenderer.class.getDeclaredField("boldFont");
		bold.setAccessible(true);
		assertTrue(((Font) bold.get(null)).isBold());
		assertFalse(((Font) bold.get(null)).isItalic());
	}

	// round marks are drawn through Sprite's tables: x from the cosine, y from the sine
	@Test
	void spriteTablesHoldTheirOwnWave() {
		assertArrayEquals(WaveTables.cosTable(46), Sprite.cosTable);
		assertArrayEquals(WaveTables.sinTable(46), Sprite.sinTable);
	}

	@Test
	void aKeyNameIsOneLineOfText() {
		StringRenderer.computeGlyphBounds();
		TextLabel label = new TextLabel("LEFT");
		TextLabel line = new TextLabel("L");
		assertTrue(label.scale2 > 0);
		assertEquals(line.scale2, label.scale2, 1e-6);
		assertEquals(StringRenderer.measureWidth("LEFT") * TextLabel.getScale(label), label.priority, 1e-6);
	}
}
