/*
 * Defines a 2x2 piece whose four cells all hold the value 7, placed at offset (4, 8), with cell
 * borders computed once after filling. Both rotate methods do nothing and getSize reports 1, so
 * callers see the same cells in every orientation.
 */
package unnamed;

public final class OShape extends Shape2 {
   public static final int TYPE_ID = 3;

   public OShape() {
      this.cells = new int[2][2];
      this.offsetX = 4;
      this.offsetY = Math.max(0, 8);
      this.cells[0][0] = 7;
      this.cells[1][0] = 7;
      this.cells[1][1] = 7;
      this.cells[0][1] = 7;
      Cells.computeBorders(this.cells);
   }

   @Override
   public int getTypeId() {
      return 3;
   }

   @Override
   public int getSize() {
      return 1;
   }

   @Override
   public void rotateCounterClockwise() {
   }

   @Override
   public void rotate() {
   }

   @Override
   public String toString() {
      return org.lwjgl.opengl.gC.break__3("");
   }
}
