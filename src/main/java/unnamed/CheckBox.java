/*
 * A two-state toggle drawn as a small square, with an X inside when checked, followed by its text
 * label. The value changes through setChecked, which notifies listeners only on a real change, or
 * through setCheckedValue, which never notifies. Toggling comes from onMouseMove, from key code
 * 28, or from releasing key code 57 after its press set the pressed flag. init moves a 0 to 1
 * animation value that, together with the dirty and pressed flags, sets the box's alpha.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class CheckBox extends Component
{
   private static final float PADDING = 0.05f;
   /**
    * Text renderer for the label; its scale also sizes the box, so box and text grow together.
    */
   private StringRenderer sprite;
   private boolean checked;
   private List listeners;
   /**
    * Highlight level held in 0 to 1; it rises while armed and falls otherwise.
    */
   private float animation;
   /**
    * Set while key code 57 is held down; it makes the box draw as highlighted until release or
    * fireHandlers clears it.
    */
   private boolean pressed;

   public void addListener(Listener listener)
   {
      listeners.add(listener);
   }

   public void removeListener(Listener listener)
   {
      listeners.remove(listener);
   }

   @Override
   public boolean isDraggable()
   {
      return this.enabled;
   }

   public void setChecked(boolean checked)
   {
      // Listeners are called only when the value really flips, so setting the current value again
      // sends nothing.
      if (this.checked != checked)
      {
         setCheckedValue(checked);
         Iterator iterator = listeners.iterator();
         while (iterator.hasNext())
         {
            Listener listener = (Listener) iterator.next();
            listener.handle(this);
         }
      }
   }

   /**
    * Changes the value without notifying listeners, for code that must not trigger handlers.
    */
   public void setCheckedValue(boolean checked)
   {
      this.checked = checked;
   }

   public boolean isChecked()
   {
      return this.checked;
   }

   @Override
   public void setSize(float width, float height)
   {
      // The label is placed again only when the size changes, because reset drops any earlier
      // translation.
      if ((width != this.width) || (height != this.height))
      {
         super.setSize(width, height);
         this.sprite.reset();
         // x leaves room for the box plus a 0.05 gap; y centres the text vertically. With height 1
         // and glyph height times scale 0.4, x is 0.45 and y is (1 + 0.26) / 2 = 0.63.
         this.sprite.translate(StringRenderer.getGlyphHeight() * this.sprite.getScale2() + 0.05f, (this.height + StringRenderer.getGlyphHeight() * 0.65f * this.sprite.getScale2()) / 2.0f, 0.0f);
      }
   }

   @Override
   public void init()
   {
      if (armed)
      {
         // It rises five times faster than it falls: with a time step of 0.02 it gains 0.2 per
         // call and reaches 1 in five calls, but loses only 0.04 per call.
         this.animation += TaskScheduler.timeStep * 10.0f;
      }
      else
      {
         this.animation -= TaskScheduler.timeStep * 2.0f;
      }

      this.animation = GeneralUtils.clampFloat(this.animation, 0.0f, 1.0f);
   }

   @Override
   public void doRender(boolean transparent, float alpha)
   {
      GameScreen.enableLineSmooth();
      // The box is 70% of the scaled glyph height and sits vertically centred; for height 1 and
      // 0.4 that gives size 0.28 and top 0.36.
      float size = StringRenderer.getGlyphHeight() * this.sprite.getScale2() * 0.7f;
      float top = (this.height - size) / 2.0f;
      // The second argument is true when the box is dirty or pressed, so a held key keeps the
      // highlight.
      GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * GeneralUtils.selectFadeAlpha(animation, !dirty && !pressed ? false : true));
      GL11.glBegin(7);
      GL11.glVertex2f(0.0f, size + top);
      GL11.glVertex2f(size, size + top);
      GL11.glVertex2f(size, top);
      GL11.glVertex2f(0.0f, top);
      GL11.glEnd();
      // The mark is two diagonals drawn from 20% to 80% of the box on each side, crossing in its
      // centre.
      if (this.checked)
      {
         GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
         GL11.glBegin(1);
         GL11.glVertex2f(0.2f * size, top + 0.2f * size);
         GL11.glVertex2f(0.8f * size, top + 0.8f * size);
         GL11.glVertex2f(0.8f * size, top + 0.2f * size);
         GL11.glVertex2f(0.2f * size, top + 0.8f * size);
         GL11.glEnd();
      }

      this.sprite.render(transparent, alpha);
   }

   @Override
   public void onMouseMove(float lastMouseX, float lastMouseY)
   {
      // Any call toggles the value and goes through setChecked, so listeners are notified.
      setChecked(!this.checked);
   }

   @Override
   public boolean navigateByKey(Component component, int keyCode, char character)
   {
      // Key code 28 toggles at once and reports the key as handled.
      if (keyCode == 28)
      {
         onMouseMove(0.0f, 0.0f);
         return true;
      }
      return false;
   }

   @Override
   public void fireHandlers()
   {
      super.fireHandlers();
      // Clears the pressed flag after the base handlers run, so no highlight remains after
      // activation.
      this.pressed = false;
   }

   @Override
   public void onKeyRelease(int keyCode)
   {
      // Toggling happens on release rather than on press, and only after clearing pressed, so
      // alpha returns to normal.
      if (keyCode == 57)
      {
         this.pressed = false;
         onMouseMove(0.0f, 0.0f);
      }
   }

   @Override
   public boolean handleKey(Component component, int keyCode)
   {
      if (keyCode == 57)
      {
         // Pressing key code 57 only marks the box as pressed and consumes the key; the toggle
         // waits for the release.
         this.pressed = true;
         return true;
      }
      return super.handleKey(component, keyCode);
   }

   public CheckBox(String text, boolean checked, Alignment alignment)
   {
      this.listeners = new LinkedList();
      this.sprite = new StringRenderer(text, alignment.x, alignment.y, alignment.z, alignment.scale, alignment.fontScale);
      // Priority is box width plus label width plus 0.1 of spacing.
      this.priority = StringRenderer.getGlyphHeight() * this.sprite.getScale2() + this.sprite.getWidth2() + 0.1f;
      this.scale2 = (StringRenderer.getGlyphHeight() * this.sprite.getScale2());
      // The starting value is stored directly, so construction never notifies listeners.
      this.checked = checked;
   }

   public CheckBox(String text, boolean checked, Alignment alignment, Listener listener)
   {
      this(text, checked, alignment);
      addListener(listener);
   }
}
