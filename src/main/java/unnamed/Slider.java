/*
 * Integer slider from 0 to max, drawn as a horizontal track with a square knob of half-size KNOB.
 * Mouse release, mouse-down while dirty, and two key codes all go through setValue, which clamps
 * the value and fires a click only when it changes. init moves a highlight animation toward 1
 * while armed and back toward 0 otherwise, and that value sets the knob's alpha.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class Slider extends Component
{
   private static final float KNOB = 0.15f;
   private int value;
   private int max;
   private float animation;

   public Slider(int value, int max, float width)
   {
      this.max = max;
      // Clamped into 0..max; width becomes the preferred width and 0.4 the preferred height.
      this.value = Math.max(0, Math.min(max, value));
      this.priority = width;
      this.scale2 = 0.4f;
   }

   public Slider(int max)
   {
      this(0, max, 16.0f);
   }

   public int getValue()
   {
      return this.value;
   }

   public int getMax()
   {
      return this.max;
   }

   public void setValue(int value)
   {
      value = Math.max(0, Math.min(this.max, value));
      if (this.value != value)
      {
         this.value = value;
         fireClick(0.0f, 0.0f);
      }
   }

   private void setValueAt(float mouseX)
   {
      // The usable track excludes one knob half-size at each end. With width 2.3, max 10 and mouse
      // x 1.15, the track is 2.0 and (1.15-0.15)/2.0*10 gives 5. A zero track or zero max returns
      // without change.
      float track = this.width - 2.0f * KNOB;
      if (track <= 0.0f || this.max <= 0) return;
      setValue(Math.round((mouseX - KNOB) / track * this.max));
   }

   @Override
   public boolean isDraggable()
   {
      return this.enabled;
   }

   @Override
   public void onMouseUp(float mouseX, float mouseY)
   {
      setValueAt(mouseX);
   }

   @Override
   public void onMouseDown(float mouseX, float mouseY)
   {
      if (this.dirty) setValueAt(mouseX);
   }

   @Override
   public boolean navigateByKey(Component component, int keyCode, char character)
   {
      // Key code 203 steps down and 205 steps up; setValue stops at the ends.
      if (keyCode == 203)
      {
         setValue(this.value - 1);
         return true;
      }
      if (keyCode == 205)
      {
         setValue(this.value + 1);
         return true;
      }
      return super.navigateByKey(component, keyCode, character);
   }

   @Override
   public void init()
   {
      if (armed)
      {
         // Rises five times faster than it falls, scaled by the frame time step, then clamped to
         // 0..1.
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
      float fade = this.enabled ? 1.0f : 0.2f;
      float middle = this.height / 2.0f;
      // The knob centre maps value 0 to KNOB and max to width minus KNOB; with max 0 it stays at
      // the left.
      float knob = KNOB + (this.max > 0 ? (this.width - 2.0f * KNOB) * this.value / this.max : 0.0f);
      GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * fade * 0.5f);
      GL11.glBegin(1);
      // Two vertices span the track between the knob margins at half height.
      GL11.glVertex2f(KNOB, middle);
      GL11.glVertex2f(this.width - KNOB, middle);
      GL11.glEnd();
      GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * fade * GeneralUtils.selectFadeAlpha(this.animation, this.dirty));
      GL11.glBegin(7);
      // Four corners of the knob square around its centre, with alpha driven by the highlight
      // animation.
      GL11.glVertex2f(knob - KNOB, middle + KNOB);
      GL11.glVertex2f(knob + KNOB, middle + KNOB);
      GL11.glVertex2f(knob + KNOB, middle - KNOB);
      GL11.glVertex2f(knob - KNOB, middle - KNOB);
      GL11.glEnd();
   }
}
