/*
 * Draws a text string in OpenGL from vector font outlines, as filled glyphs plus thin outline
 * strips, and offers static helpers for measuring width and glyph bounds. The static initializer
 * loads a TrueType font from a class-path resource at size 2, derives a bold variant, and builds a
 * GlyphOutliner for each. Every coordinate is later halved, which gives unit-size glyphs. compile
 * turns each character into two display lists, one filled and one outlined, and each list ends
 * with a translation by that character's advance. Calling a string's list IDs in order therefore
 * lays the glyphs out left to right. Four static maps share these lists between all instances by
 * character, kept apart for plain and bold. minGlyphY and maxGlyphY stay zero until
 * computeGlyphBounds runs.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;

public class StringRenderer extends Transform {
   private static final FontRenderContext renderContext;
   private static GlyphOutliner boldOutlineCache;
   /**
    * Maps a character to the display list of its filled glyph in the plain font.
    */
   private static final Map plainGlyphIds;
   private static Font plainFont;
   /**
    * Maps a character to the display list of its filled glyph in the bold font.
    */
   private static final Map boldGlyphIds;
   private String text;
   public float red;
   private IntBuffer glyphListBuffer;
   private IntBuffer glyphIdBuffer;
   /**
    * Text size multiplier, applied by glScalef to x and y. In this class the inherited scale only
    * multiplies alpha.
    */
   private float scale5;
   /**
    * Negated smallest segment y found by computeGlyphBounds, never below zero.
    */
   public static float minGlyphY;
   private static Font boldFont;
   private boolean bold;
   public float green;
   /**
    * Maps a character to the display list of its outline strips in the bold font.
    */
   private static final Map boldGlyphLists;
   /**
    * Half of the string bounds' minimum x, subtracted at draw time so the leftmost ink sits at x
    * 0.
    */
   private float offsetX2;
   public float blue;
   private boolean outlined;
   private static final int widthCacheLimit = 65536;
   private static final float fontScaleDivisor = 2.0F;
   /**
    * Kept in insertion order, so iteration starts at the oldest entries, which measureWidth evicts
    * first.
    */
   private static final Map widthCache = new LinkedHashMap(65536);
   /**
    * Largest segment y found by computeGlyphBounds, never below zero.
    */
   public static float maxGlyphY;
   private float textWidth;
   private static final double flatness = 0.02D;
   /**
    * Maps a character to the display list of its outline strips in the plain font.
    */
   private static final Map plainGlyphLists;
   private static GlyphOutliner plainOutlineCache;

   public StringRenderer(String text, float red, float green, float blue, float scale, float textScale, boolean bold, boolean outlined) {
      this.text = text;
      if (this.text == null) {
         this.text = "";
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
      this.setScale(scale);
      this.scale5 = textScale;
      this.bold = bold;
      this.outlined = outlined;
      // Bounds always come from the plain font, even for bold text, and are halved like all
      // coordinates. For example, minX 0.2 and maxX 6.2 give offsetX2 0.1 and textWidth 3.0.
      if (text != null && !"".equals(text)) {
         Rectangle2D bounds = plainFont.getStringBounds(text, renderContext);
         this.offsetX2 = (float)bounds.getMinX() / 2.0F;
         this.textWidth = (float)bounds.getMaxX() / 2.0F - this.offsetX2;
      } else {
         this.offsetX2 = this.textWidth = 0.0F;
      }

   }

   public StringRenderer(String text, float textScale) {
      this(text, 1.0F, 1.0F, 1.0F, 1.0F, textScale);
   }

   public void setScale3(float textScale) {
      this.scale5 = textScale;
   }

   public StringRenderer(String text, float red, float green, float blue, float scale, float textScale) {
      this(text, red, green, blue, scale, textScale, false, false);
   }

   public void setBold(boolean bold) {
      if (this.bold != bold) {
         // Dropping the ID buffer makes compile rebuild the list IDs from the other font's cache
         // on the next draw.
         this.glyphIdBuffer = null;
      }

      this.bold = bold;
   }

   public StringRenderer(String text, float red, float green, float blue, float scale) {
      this(text, red, green, blue, scale, 1.0F);
   }

   // Compiles a display list that fills the glyph and then advances by the glyph width.
   private int buildGlyphList(char c, float advance, boolean useBold) {
      Integer listId;
      // Lookup is by character alone, so on a cache hit the advance passed in is not used and the
      // advance compiled earlier for that character applies.
      if ((listId = (Integer)(useBold ? boldGlyphIds.get(c) : plainGlyphIds.get(c))) != null) {
         return listId;
      } else {
         listId = GL11.glGenLists(1);
         float[] coords = (useBold ? boldOutlineCache : plainOutlineCache).getGlyphContours(c);
         GL11.glNewList(listId, GL11.GL_COMPILE);
         GL11.glBegin(GL11.GL_TRIANGLES);

         // Coordinates arrive as x,y pairs. The extra increment inside the loop steps past the y,
         // and every three pairs form one triangle.
         for(int i = 0; i < coords.length; ++i) {
            float px = coords[i] / 2.0F;
            float py = coords[i + 1] / 2.0F;
            GL11.glVertex2f(px, py);
            ++i;
         }

         GL11.glEnd();
         // The translation is compiled into the list, so each call leaves the matrix moved right
         // by the advance, ready for the next glyph.
         GL11.glTranslatef(advance, 0.0F, 0.0F);
         GL11.glEndList();
         (useBold ? boldGlyphIds : plainGlyphIds).put(c, listId);
         return listId;
      }
   }

   public boolean isOutlined() {
      return this.outlined;
   }

   public StringRenderer(String text) {
      this(text, 1.0F);
   }

   public void setColor(float red, float green, float blue, float scale) {
      this.red = red;
      this.green = green;
      this.blue = blue;
      this.setScale(scale);
   }

   public String getText() {
      return this.text;
   }

   // Compiles a display list that draws the glyph's contours as line strips and then advances by the glyph width.
   private int buildOutlineList(char c, float advance, boolean useBold) {
      Integer listId;
      if ((listId = (Integer)(useBold ? boldGlyphLists.get(c) : plainGlyphLists.get(c))) != null) {
         return listId;
      } else {
         listId = GL11.glGenLists(1);
         // The outline is taken from a glyph vector holding just this character in the chosen
         // size-2 font.
         Shape outline = (useBold ? boldFont : plainFont).createGlyphVector(renderContext, c + "").getOutline();
         List xs = new ArrayList();
         List ys = new ArrayList();
         List contoursX = new LinkedList();
         List contoursY = new LinkedList();
         float startY;
         float startX = startY = Float.NaN;
         float[] coords = new float[6];
         if (outline != null) {
            PathIterator iterator;
            // A flattening iterator with flatness 0.02 yields only move, line and close segments,
            // so the quad and cubic cases are not reached.
            for(PathIterator current = iterator = outline.getPathIterator(null, 0.02D); !current.isDone(); current = iterator) {
               switch(iterator.currentSegment(coords)) {
               case PathIterator.SEG_MOVETO:
               case PathIterator.SEG_LINETO:
                  if (Float.isNaN(startX)) {
                     startX = coords[0];
                     startY = coords[1];
                  }

                  xs.add(coords[0]);
                  ys.add(coords[1]);
                  break;
               case PathIterator.SEG_QUADTO:
               case PathIterator.SEG_CUBICTO:
               default:
                  break;
               case PathIterator.SEG_CLOSE:
                  // On close, the first point is appended again so the line strip ends where it
                  // began. The contour is then copied into float arrays, and the point lists are
                  // cleared for the next contour.
                  if (!Float.isNaN(startX)) {
                     xs.add(startX);
                     ys.add(startY);
                     startX = startY = Float.NaN;
                     float[] contourX = new float[xs.size()];
                     float[] contourY = new float[ys.size()];
                     Iterator xIterator = xs.iterator();
                     Iterator yIterator = ys.iterator();

                     for(int i = 0; i < contourX.length; ++i) {
                        contourX[i] = (Float)xIterator.next();
                        contourY[i] = (Float)yIterator.next();
                     }

                     contoursX.add(contourX);
                     contoursY.add(contourY);
                     xs.clear();
                     ys.clear();
                  }
               }

               iterator.next();
            }
         }

         Iterator xContours = contoursX.iterator();
         Iterator yContours = contoursY.iterator();
         GL11.glNewList(listId, GL11.GL_COMPILE);

         // Each contour gets its own line strip, so separate contours such as the hole in "o" are
         // not joined by a stray line.
         while(xContours.hasNext()) {
            float[] contourX = (float[])xContours.next();
            float[] contourY = (float[])yContours.next();
            GL11.glBegin(GL11.GL_LINE_STRIP);

            for(int i = 0; i < contourX.length; ++i) {
               float px = contourX[i] / 2.0F;
               float py = contourY[i] / 2.0F;
               GL11.glVertex2f(px, py);
            }

            GL11.glEnd();
         }

         GL11.glTranslatef(advance, 0.0F, 0.0F);
         GL11.glEndList();
         (useBold ? boldGlyphLists : plainGlyphLists).put(c, listId);
         return listId;
      }
   }

   public static float getGlyphHeight() {
      // The sum is the full vertical extent. Points spanning y from -1.4 to 0.4 give minGlyphY
      // 1.4, maxGlyphY 0.4 and a height of 1.8.
      return minGlyphY + maxGlyphY;
   }

   public float getWidth2() {
      // Width is scaled by the text size but not by the inherited scale.
      return this.textWidth * this.scale5;
   }

   static {
      plainGlyphIds = new HashMap(512);
      plainGlyphLists = new HashMap(512);
      boldGlyphIds = new HashMap(512);
      boldGlyphLists = new HashMap(512);
      renderContext = new FontRenderContext(null, true, true);

      try {
         // There are up to three attempts. A bad font format falls back to the default font at
         // size 2 and stops retrying. An I/O failure creates the directory named by a system
         // property, waits, and tries again.
         for(int attempt = 0; attempt < 3; ++attempt) {
            try (BufferedInputStream in = new BufferedInputStream(StringRenderer.class.getResourceAsStream(org.lwjgl.opengl.ab.break__2("")), 8192)) {
               plainFont = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(2.0F);
            } catch (FontFormatException e) {
               plainFont = new Font(null, Font.PLAIN, 1).deriveFont(2.0F);
               break;
            } catch (IOException e) {
               Thread.sleep(10L);
               (new File(System.getProperty(org.lwjgl.opengl.Xd.break__6("")))).mkdirs();
               Thread.sleep(10L);
               // On the third I/O failure an alert is shown and the exception reaches the outer
               // catch, which makes class initialization fail with a RuntimeException.
               if (attempt == 2) {
                  Sys.alert(org.lwjgl.opengl.ab.break__2(""), org.lwjgl.opengl.Xd.break__6("") + System.getProperty(org.lwjgl.opengl.ab.break__2("")) + org.lwjgl.opengl.Xd.break__6(""));
                  throw e;
               }
            }
         }

         // Both outline helpers use the same 0.02 flatness as the outline display lists.
         boldFont = plainFont.deriveFont(Font.BOLD);
         plainOutlineCache = new GlyphOutliner(plainFont, 0.02D);
         boldOutlineCache = new GlyphOutliner(boldFont, 0.02D);
      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
   }

   public float getScale2() {
      return this.scale5;
   }

   public static float measureWidth(String text) {
      if (text == null) {
         return 0.0F;
      } else {
         Float width;
         // The width is the plain-font bounds width, halved and cached by exact string. Null gives
         // 0 without touching the cache.
         if ((width = (Float)widthCache.get(text)) == null) {
            width = (float)plainFont.getStringBounds(text, renderContext).getWidth() / 2.0F;
            widthCache.put(text, width);
            // Once the map grows past 65536 entries, the 64 oldest are removed in one pass,
            // leaving 65473, so eviction runs only once per 64 new strings.
            if (widthCache.size() > 65536) {
               // Evict the oldest entries.
               Iterator iterator = widthCache.entrySet().iterator();

               for(int i = 0; i < 64; ++i) {
                  iterator.next();
                  iterator.remove();
               }
            }
         }

         return width;
      }
   }

   public static void computeGlyphBounds() {
      // Collects character codes 0 through 254. The instance built from them is not kept.
      String chars = "";

      for(int i = 0; i < 255; ++i) {
         chars = chars + (char)i;
      }

      new StringRenderer(chars, 0.0F, 0.0F, 0.0F, 0.0F);
      // Both values are reset to zero first, so neither can end up negative even if every point
      // lies on one side of the baseline.
      minGlyphY = 0.0F;
      maxGlyphY = 0.0F;
      float[][] segments = getGlyphSegments(chars);
      int count = segments.length;

      for(int i = 0; i < count; ++i) {
         float[] segment;
         // Both endpoints of every segment are checked, and their y values are already halved by
         // getGlyphSegments.
         if ((segment = segments[i])[1] > maxGlyphY) {
            maxGlyphY = segment[1];
         }

         if (segment[1] < -minGlyphY) {
            minGlyphY = -segment[1];
         }

         if (segment[3] > maxGlyphY) {
            maxGlyphY = segment[3];
         }

         if (segment[3] < -minGlyphY) {
            minGlyphY = -segment[3];
         }
      }

   }

   public void compile(boolean useBold) {
      // Lists are built once per text and font choice, and setBold clears glyphIdBuffer to force a
      // rebuild.
      if (this.glyphIdBuffer == null) {
         this.glyphIdBuffer = BufferUtils.createIntBuffer(this.text.length());
         this.glyphListBuffer = BufferUtils.createIntBuffer(this.text.length());
         float previousWidth = 0.0F;
         float width = measureWidth(this.text.substring(0, 0));

         for(int i = 0; i < this.text.length(); ++i) {
            previousWidth = width;
            // Each advance is the width of the prefix through this character minus the prefix
            // before it. This folds in spacing between neighbours and makes the advances add up to
            // the whole measured width. If "A" measures 0.7 and "AV" 1.3, V advances 0.6.
            width = measureWidth(this.text.substring(0, i + 1));
            this.glyphIdBuffer.put(this.buildGlyphList(this.text.charAt(i), width - previousWidth, useBold));
            this.glyphListBuffer.put(this.buildOutlineList(this.text.charAt(i), width - previousWidth, useBold));
         }

         // Flipping sets the limit to the number of IDs written, so glCallLists reads exactly one
         // ID per character.
         this.glyphIdBuffer.flip();
         this.glyphListBuffer.flip();
      }
   }

   // Returns the outline of the text as line segments {x1, y1, x2, y2}, shifted so the left edge is at 0.
   public static float[][] getGlyphSegments(String text) {
      LinkedList xs = new LinkedList();
      LinkedList ys = new LinkedList();
      float[] coords = new float[6];
      float lastX;
      float startX = lastX = Float.NaN;
      float startY = Float.NaN;
      float lastY = Float.NaN;
      Shape outline = plainFont.createGlyphVector(renderContext, text).getOutline();
      float minX = (float)outline.getBounds2D().getMinX();
      PathIterator iterator;
      PathIterator current;
      // This uses a finer flatness of 0.01. Each line step appends its start and end point, so
      // points always come in pairs.
      for(current = iterator = outline.getPathIterator(null, 0.01D); !current.isDone(); current = iterator) {
         switch(iterator.currentSegment(coords)) {
         case PathIterator.SEG_MOVETO:
         case PathIterator.SEG_LINETO:
            if (!Float.isNaN(lastX)) {
               xs.add(lastX);
               ys.add(lastY);
               xs.add(coords[0]);
               ys.add(coords[1]);
            } else {
               startX = coords[0];
               startY = coords[1];
            }

            lastX = coords[0];
            lastY = coords[1];
            break;
         case PathIterator.SEG_QUADTO:
         case PathIterator.SEG_CUBICTO:
         default:
            break;
         case PathIterator.SEG_CLOSE:
            // The closing segment back to the contour start is added only if the contour had a
            // point. All four trackers are then reset so the next move starts a fresh contour.
            if (!Float.isNaN(startX) && !Float.isNaN(lastX)) {
               xs.add(lastX);
               ys.add(lastY);
               xs.add(startX);
               ys.add(startY);
            }

            startY = Float.NaN;
            startX = Float.NaN;
            lastY = Float.NaN;
            lastX = Float.NaN;
         }

         iterator.next();
      }

      // Every segment contributed exactly two points, so half the point count is the segment
      // count. y is halved but not shifted.
      float[][] segments = new float[xs.size() / 2][4];
      int index = 0;

      while(!xs.isEmpty()) {
         segments[index][0] = ((Float)xs.removeFirst() - minX) / 2.0F;
         segments[index][1] = (Float)ys.removeFirst() / 2.0F;
         segments[index][2] = ((Float)xs.removeFirst() - minX) / 2.0F;
         segments[index][3] = (Float)ys.removeFirst() / 2.0F;
         ++index;
      }

      return segments;
   }

   @Override
   public void doRender(boolean overlay, float alpha) {
      // Nearly invisible text is skipped before any display lists are compiled.
      if (alpha * this.getScale() < 1.0E-5D) {
         return;
      }

      if (this.text.length() != 0) {
         this.compile(this.bold);
         GameScreen.disableLineSmooth();
         // In overlay mode, filled glyphs are skipped for text of size 0.5 or less, while the
         // outline strips below are still drawn.
         if (!overlay || this.scale5 > 0.5F) {
            GL11.glPushMatrix();
            GL11.glScalef(this.scale5, this.scale5, 1.0F);
            GL11.glTranslatef(-this.offsetX2, 0.0F, 0.0F);
            GL11.glColor4f(this.red, this.green, this.blue, alpha * this.getScale());
            GL11.glCallLists(this.glyphIdBuffer);
            GL11.glPopMatrix();
         }

         // The outlined flag adds a horizontal line across the text width at half of maxGlyphY,
         // scaled by the text size.
         if (this.outlined) {
            GL11.glColor4f(this.red, this.green, this.blue, alpha * this.getScale());
            GL11.glBegin(GL11.GL_LINES);
            GL11.glVertex2f(0.0F, maxGlyphY * this.scale5 * 0.5F);
            GL11.glVertex2f(this.textWidth * this.scale5, maxGlyphY * this.scale5 * 0.5F);
            GL11.glEnd();
         }

         GL11.glPushMatrix();
         GL11.glScalef(this.scale5, this.scale5, 1.0F);
         GL11.glTranslatef(-this.offsetX2, 0.0F, 0.0F);
         // Outline alpha falls faster than the fill's. With scale times alpha at 0.25 it is 0.6 ×
         // 0.125 = 0.075.
         GL11.glColor4f(this.red, this.green, this.blue, 0.6F * (float)Math.pow((double)(this.getScale() * alpha), 1.5D));
         GL11.glCallLists(this.glyphListBuffer);
         GL11.glPopMatrix();
      }
   }
}
