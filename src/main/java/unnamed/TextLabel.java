/*
 * Lays out and draws a block of text as a component. layout() splits the text into lines, breaks
 * each line into rows that fit the width, and records the widest line and the total height.
 * rebuildSegments() turns the rows into Word segments, which can carry links when markup is on,
 * and alignSegments() positions them by the Align value. doRender() runs those two passes lazily
 * through needsLayout and dirty2, then draws the segments and hover-colors links. Setters act only
 * when a value changes, and suspendDepth lets the constructor batch them into one layout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lwjgl.Sys;

public final class TextLabel extends Component {
   private static final float LINE_GAP = 0.2f;

   private String text = "";
   private Align align;
   private boolean wrap;
   private boolean shadow;
   private float scale3;
   private String prefix;
   /**
    * Rows of text produced by layout(); each row's index becomes the lineIndex of the segments
    * built from it.
    */
   private ArrayList words = new ArrayList();
   /**
    * Renderable pieces of all rows, kept in row order; measureLineWidth relies on that order.
    */
   private Word[] segments = new Word[0];
   /**
    * needsLayout means segments must be rebuilt from words; dirty2 means only their positions are
    * stale.
    */
   private boolean needsLayout;
   private boolean dirty2;
   /**
    * Color channels copied into each new Word; hover highlighting adds 0.5 to each of them.
    */
   public float x2;
   public float y2;
   public float z;
   private Map replacements;
   private boolean markup;
   private boolean clickable;
   /**
    * While this is above zero, layout() does nothing, so several setters can share one layout.
    */
   private int suspendDepth;

   public static float getScale(TextLabel label) {
      return label.scale3;
   }

   public static String getTextOf(TextLabel label) {
      return label.text;
   }

   public static boolean isShadow(TextLabel label) {
      return label.shadow;
   }

   public TextLabel() {
      this("");
   }

   public TextLabel(String text) {
      this(text, Alignment.DEFAULT);
   }

   public TextLabel(String text, Alignment style) {
      this(text, style, style.wrap);
   }

   public TextLabel(String text, Align align) {
      this(text);
      this.setAlign(align);
   }

   public TextLabel(String text, Align align, boolean wrap) {
      this(text, align);
      this.setWrap(wrap);
   }

   public TextLabel(String text, Alignment style, Align align) {
      this(text, style);
      this.setAlign(align);
   }

   public TextLabel(String text, Alignment style, boolean wrap) {
      this.mode = style;
      this.x2 = style.x;
      this.y2 = style.y;
      this.z = style.z;
      this.setScale(style.scale);
      this.prefix = "";
      // Setters called below would each trigger layout(); the raised depth turns those calls into
      // no-ops until the single layout at the end.
      ++this.suspendDepth;
      this.setAlign(this.mode.align);
      this.setScale2(this.mode.fontScale);
      this.setWrap(wrap);
      this.setText(text);
      this.setShadow(this.mode.shadow);
      this.setMarkup(this.mode.markup);
      this.setClickable(this.mode.clickable);
      --this.suspendDepth;
      this.layout();
   }

   @Override
   public boolean isDraggable() {
      return this.markup || this.eventListeners != null && this.eventListeners.size() > 0;
   }

   public String getText() {
      return this.text;
   }

   /**
    * Words bake in the scale when they are created, so a change needs a full layout, which also
    * flags a segment rebuild.
    */
   public void setScale2(float scale) {
      if(this.scale3 != scale) {
         this.scale3 = scale;
         this.layout();
      }

   }

   public void setShadow(boolean shadow) {
      // The shadow flag is fixed per Word at creation, so the segments must be rebuilt, but the
      // rows stay the same.
      if(shadow != this.shadow) {
         this.shadow = shadow;
         this.needsLayout = true;
      }

   }

   public void setClickable(boolean clickable) {
      this.clickable = clickable;
   }

   public void setPrefix(String prefix) {
      // Only wrapped rows after the first start with the prefix, so wrap is forced on and layout
      // always reruns.
      this.wrap = true;
      this.prefix = prefix;
      this.layout();
   }

   public void setAlign(Align align) {
      if(this.align != align) {
         this.align = align;
         // Alignment changes positions only, so only the align pass is flagged.
         this.dirty2 = true;
      }
   }

   public void setText(String text) {
      // Null is treated as empty and unchanged text does nothing; the parent is asked to relayout
      // even when the measured size stays the same.
      text = text == null?"":text;
      if(!text.equals(this.text)) {
         this.text = text;
         this.layout();
         if(this.parent != null) {
            this.parent.relayout();
         }

      }
   }

   public void setWrap(boolean wrap) {
      if(this.wrap != wrap) {
         this.wrap = wrap;
         this.layout();
      }
   }

   public void putReplacement(String key, String value) {
      // The map is created lazily and keeps insertion order, which decides which key
      // applyReplacements matches first.
      if(this.replacements == null) {
         this.replacements = new LinkedHashMap();
      }

      this.replacements.put(key, value);
      // Replacements are applied only in markup mode, so without markup no rebuild is needed.
      if(this.markup) {
         this.needsLayout = true;
      }

   }

   public void clearReplacements() {
      if(this.replacements != null) {
         this.replacements.clear();
         if(this.markup) {
            this.needsLayout = true;
         }

      }
   }

   public void setMarkup(boolean markup) {
      if(markup != this.markup) {
         this.markup = markup;
         this.needsLayout = true;
      }
   }

   /**
    * Turns one row into Words. With markup, splitTextAndLinks yields pairs whose second is null
    * for plain text or a link target otherwise, and pieces with empty text are skipped. Plain text
    * is further split by replacements, and a matched key becomes a link to its value. Without
    * markup the row becomes one plain Word, or none when it is empty.
    */
   private List parseSegments(String line, int lineIndex) {
      ArrayList result = new ArrayList(1);
      if(this.markup) {
         Iterator parts = GeneralUtils.splitTextAndLinks(line).iterator();

         while(parts.hasNext()) {
            Pair part;
            if((part = (Pair)parts.next()).first != null && ((String)part.first).length() > 0) {
               if(part.second == null) {
                  if(this.replacements != null) {
                     Iterator pieces = this.applyReplacements((String)part.first).iterator();

                     while(pieces.hasNext()) {
                        Pair piece;
                        if((piece = (Pair)pieces.next()).second == null) {
                           result.add(new Word(this, (String)piece.first, lineIndex));
                        } else {
                           result.add(new Word(this, (String)piece.first, (String)piece.second, lineIndex));
                        }
                     }
                  } else {
                     result.add(new Word(this, (String)part.first, lineIndex));
                  }
               } else {
                  result.add(new Word(this, (String)part.first, (String)part.second, lineIndex));
               }
            }
         }
      } else if(line != null && line.length() > 0) {
         result.add(new Word(this, line, lineIndex));
      }

      return result;
   }

   // Splits plain pieces at each replacement key; a matched piece carries the key and its value.
   private List applyReplacements(String text) {
      ArrayList pieces;
      (pieces = new ArrayList(1)).add(new Pair(text, null));
      // Keys are tried in map order, and a later key only sees pieces still plain after the
      // earlier keys.
      Iterator entries = this.replacements.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();

         for(int i = 0; i < pieces.size(); ++i) {
            String piece;
            int index;
            if(((Pair)pieces.get(i)).second == null && (index = (piece = (String)((Pair)pieces.get(i)).first).indexOf((String)entry.getKey())) != -1) {
               String before = piece.substring(0, index);
               String after = piece.substring(index + ((String)entry.getKey()).length(), piece.length());
               ((Pair)pieces.get(i)).first = entry.getKey();
               ((Pair)pieces.get(i)).second = entry.getValue();
               // Adding after before before keeps index i+1 correct. Once before is inserted at i,
               // the matched piece moves to i+1, the loop steps onto it and skips it, and then it
               // checks after, so repeated keys are all split. Example: key K in aKbK gives a, K,
               // bK and then a, K, b, K.
               if(after.length() > 0) {
                  pieces.add(i + 1, new Pair(after, null));
               }

               if(before.length() > 0) {
                  pieces.add(i, new Pair(before, null));
               }
            }
         }
      }

      return pieces;
   }

   private void rebuildSegments() {
      this.needsLayout = false;
      LinkedList list = new LinkedList();

      for(int i = 0; i < this.words.size(); ++i) {
         // Empty rows produce no segments but keep their index, so a blank row followed by text
         // still leaves vertical space.
         if(((String)this.words.get(i)).length() > 0) {
            list.addAll(this.parseSegments((String)this.words.get(i), i));
         }
      }

      this.segments = (Word[])list.toArray(new Word[0]);
      // New segments have no positions yet, so alignment must follow.
      this.dirty2 = true;
   }

   private void layout() {
      if(this.suspendDepth <= 0) {
         // priority ends as the widest unbroken line times scale3 and scale2 as the text height;
         // the old values decide whether the parent must relayout.
         float oldWidth = this.priority;
         float oldHeight = this.scale2;
         this.priority = 0.0F;
         this.words.clear();
         String[] lines;
         // If the separator from ARBTransposeMatrix.break__2 is empty, the whole text is one line;
         // otherwise the text is split on that separator.
         int count = (lines = ARBTransposeMatrix.break__2("").isEmpty() ? new String[]{this.text} : this.text.split(ARBTransposeMatrix.break__2(""))).length;

         String[] tokens;
         for(int i = 0; i < count; ++i) {
            String line = lines[i];
            if(StringRenderer.measureWidth(line) * this.scale3 > this.priority) {
               this.priority = StringRenderer.measureWidth(line) * this.scale3;
            }

            if(this.wrap) {
               // Wrapped lines are cut into tokens on the separator from pc.break__2, and
               // unwrapped lines stay whole.
               tokens = org.lwjgl.opengl.pc.break__2("").isEmpty() ? new String[]{line} : line.split(org.lwjgl.opengl.pc.break__2(""));
            } else {
               tokens = new String[]{line};
            }

            // Break the line into rows that fit the component width
            if(tokens.length > 0) {
               StringBuffer row = new StringBuffer(tokens[0]);

               for(int j = 1; j < tokens.length; ++j) {
                  row.append(' ');
                  row.append(tokens[j]);
                  // When an appended token reaches the width, the space and token are cut off, the
                  // row is emitted, and a new row starts with the prefix plus that token. Example:
                  // row aa bb, length 5, with token bb cuts from 5-1-2=2, leaving aa. A first
                  // token wider than the width stays unbroken.
                  if(StringRenderer.measureWidth(row.toString()) * this.scale3 >= this.width) {
                     row.delete(row.length() - 1 - tokens[j].length(), row.length());
                     this.words.add(row.toString());
                     (row = new StringBuffer(this.prefix)).append(tokens[j]);
                  }
               }

               this.words.add(row.toString());
            }
         }

         // Gaps fall only between rows: 3 rows with glyph height 8 at scale 1 give 3*8.2-0.2 =
         // 24.4.
         this.scale2 = (float)this.words.size() * (StringRenderer.getGlyphHeight() + 0.2F) * this.scale3 - 0.2F * this.scale3;
         // A combined width and height change above 0.001 makes the parent relayout.
         if(this.parent != null && Math.abs(oldHeight - this.scale2) + Math.abs(oldWidth - this.priority) > 0.001F) {
            this.parent.relayout();
         }

         // The rows changed, so both the segments and their positions are stale.
         this.needsLayout = true;
         this.dirty2 = true;
      }
   }

   /**
    * Sums the widths of all segments on the given segment's row, walking back first so that any
    * index within the row gives the same total.
    */
   private float measureLineWidth(int index) {
      int line = this.segments[index].lineIndex;

      // Walk back to the first segment of this line
      for(; index > 0 && this.segments[index - 1].lineIndex == line; --index) {
         ;
      }

      float total;
      float segmentWidth;
      for(total = 0.0F; index < this.segments.length && this.segments[index].lineIndex == line; ++index) {
         segmentWidth = this.segments[index].layout.getWidth2();
         total += segmentWidth;
      }

      return total;
   }

   private void alignSegments() {
      this.dirty2 = false;
      if(this.segments.length != 0) {
         // Height spans the rows up to the last segment's row, so trailing blank rows do not count
         // here.
         float textHeight = (float)(this.segments[this.segments.length - 1].lineIndex + 1) * (StringRenderer.getGlyphHeight() + 0.2F) * this.scale3 - 0.2F * this.scale3;
         float top = 0.0F;
         switch(this.align) {
         case TOP_CENTER:
         case TOP_LEFT:
         case TOP_RIGHT:
            top = 0.0F;
            break;
         case MIDDLE_CENTER:
         case MIDDLE_LEFT:
         case MIDDLE_RIGHT:
            // Example: height 50 and text height 24.4 give a top of 12.8.
            top = (this.height - textHeight) / 2.0F;
            break;
         case BOTTOM_CENTER:
         case BOTTOM_LEFT:
         case BOTTOM_RIGHT:
            top = this.height - textHeight;
         }

         int currentLine = -1;
         float left = 0.0F;

         for(int i = 0; i < this.segments.length; ++i) {
            Word segment;
            if((segment = this.segments[i]).lineIndex != currentLine) {
               currentLine = segment.lineIndex;
               left = 0.0F;
               switch(this.align) {
               case BOTTOM_CENTER:
               case MIDDLE_CENTER:
               case TOP_CENTER:
                  // Centered rows start at half the spare width: width 100 and row width 40 give
                  // 30.
                  left = this.width / 2.0F - this.measureLineWidth(i) / 2.0F;
                  break;
               case BOTTOM_LEFT:
               case MIDDLE_LEFT:
               case TOP_LEFT:
                  left = 0.0F;
                  break;
               case BOTTOM_RIGHT:
               case MIDDLE_RIGHT:
               case TOP_RIGHT:
                  left = this.width - this.measureLineWidth(i);
               }
            } else {
               // Later segments of a row start at the previous segment's right edge.
               left += this.segments[i - 1].layout.getWidth2();
            }

            segment.x = left;
            segment.y = top + (float)segment.lineIndex * (StringRenderer.getGlyphHeight() + 0.2F) * this.scale3;
            // Reset comes first so translations do not pile up across realignments; the y shift
            // adds minGlyphY times scale3.
            segment.layout.reset();
            segment.layout.translate(segment.x, segment.y + StringRenderer.minGlyphY * this.scale3, 0.0F);
         }

      }
   }

   @Override
   public void doRender(boolean flag, float alpha) {
      // A near-invisible label skips both lazy layout passes as well as drawing.
      if(alpha * this.getScale() < 1.0E-5F) {
         return;
      }

      if(this.needsLayout) {
         this.rebuildSegments();
      }

      if(this.dirty2) {
         this.alignSegments();
      }

      // Clip bounds are pushed only when the measured text overflows the component, and they are
      // popped on the same condition.
      if(this.priority > this.width || this.scale2 > this.height) {
         this.pushBounds(Float.NEGATIVE_INFINITY, 0.0F, this.width, this.height);
      }

      // The pointer is made relative to this component to match segment coordinates.
      float mouseX = this.canvas.mouseX - this.x;
      float mouseY = this.canvas.mouseY - this.y;
      Word[] list;
      int count = (list = this.segments).length;

      for(int i = 0; i < count; ++i) {
         Word segment;
         // Only link segments are hover-tested; a hovered link shows the cursor and brightens each
         // color channel by 0.5.
         if((segment = list[i]).translation != null) {
            boolean hovered = mouseX >= segment.x && mouseY >= segment.y && mouseX <= segment.x + segment.layout.getWidth2() && mouseY <= segment.y + StringRenderer.getGlyphHeight() * segment.layout.getScale2();
            if(hovered) {
               this.canvas.cursorVisible = true;
            }

            segment.layout.setColor(hovered?this.x2 + 0.5F:this.x2, hovered?this.y2 + 0.5F:this.y2, hovered?this.z + 0.5F:this.z, 1.0F);
         }

         if(segment.layout.getText().length() > 0) {
            segment.layout.render(flag, alpha * this.getScale());
         }
      }

      if(this.priority > this.width || this.scale2 > this.height) {
         this.popBounds();
      }

   }

   @Override
   public void fireClick(float mouseX, float mouseY) {
      // A clickable label queues on the canvas a block whose action copies the full text to the
      // clipboard, in place of the normal click handling.
      if(this.clickable) {
         this.canvas.addBlock(new WidgetGroup(new TripleKey(ARBTransposeMatrix.break__2(""), Integer.valueOf(0), new Runnable() {
            public void run() {
               GeneralUtils.copyToClipboard(TextLabel.getTextOf(TextLabel.this));
            }
         })));
      } else {
         super.fireClick(mouseX, mouseY);
      }
   }

   /**
    * Sets the color fields that new Words take and recolors the existing segments now; the fourth
    * value goes both to setScale and to each segment's setColor.
    */
   public void place(float x, float y, float z, float scale) {
      this.x2 = x;
      this.y2 = y;
      this.z = z;
      this.setScale(scale);
      Word[] list;
      int count = (list = this.segments).length;

      for(int i = 0; i < count; ++i) {
         Word segment = list[i];
         segment.layout.setColor(x, y, z, scale);
      }

   }

   public void setPosition(float x, float y, float z) {
      this.place(x, y, z, 1.0F);
   }

   @Override
   public void setSize(float width, float height) {
      // Rows depend on the width only when wrapping; otherwise a resize only changes positions.
      if(width != this.width || height != this.height) {
         super.setSize(width, height);
         if(this.wrap) {
            this.layout();
         } else {
            this.dirty2 = true;
         }

      }
   }

   /**
    * Opens through Sys.openURL the link target of each link segment whose box contains the given
    * point, using the same box test as doRender.
    */
   @Override
   public void onMouseMove(float mouseX, float mouseY) {
      Word[] list;
      int count = (list = this.segments).length;

      for(int i = 0; i < count; ++i) {
         Word segment;
         if((segment = list[i]).translation != null && mouseX >= segment.x && mouseY >= segment.y && mouseX <= segment.x + segment.layout.getWidth2() && mouseY <= segment.y + StringRenderer.getGlyphHeight() * segment.layout.getScale2()) {
            Sys.openURL(segment.translation);
         }
      }

   }

}
