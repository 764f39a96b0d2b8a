/*
 * Base timer whose tick subtracts elapsed time and returns true while timeLeft stays at or above
 * zero; onStep does nothing and getItems returns null unless overridden.
 */
package unnamed;

import java.util.List;

public abstract class CountdownTimer {
   public float timeLeft;

   public boolean tick(float delta) {
      this.timeLeft -= delta;
      if(this.timeLeft >= 0.0F) {
         return true;
      } else {
         return false;
      }
   }

   public void onStep(boolean flag, float value) {
   }

   public List getItems() {
      return null;
   }

   public CountdownTimer(float timeLeft) {
      this.timeLeft = timeLeft;
   }
}
