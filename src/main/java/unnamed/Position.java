/*
 * A leaf component whose preferred width and height are set directly, so it can act as a fixed
 * spacer; changing the size asks an attached parent to lay out again.
 */
package unnamed;

public final class Position extends Component {
   public Position(float width, float height) {
      this.setPreferredSize(width, height);
   }

   public Position() {
      this(0.0F, 0.0F);
   }

   public void setPreferredSize(float width, float height) {
      // priority holds the width and scale2 the height, which is how the layouts read them back.
      this.priority = width;
      this.scale2 = height;
      if (this.parent != null) {
         this.parent.relayout();
      }
   }
}
