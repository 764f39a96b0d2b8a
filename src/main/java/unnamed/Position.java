package unnamed;

public final class Position extends Component {
   public Position(float width, float height) {
      this.setPosition2(width, height);
   }

   public Position() {
      this(0.0F, 0.0F);
   }

   public void setPosition2(float width, float height) {
      this.priority = width;
      this.scale2 = height;
      if (this.parent != null) {
         this.parent.relayout();
      }
   }
}
