/*
 * Piece with type id 1: a 3x3 cell grid with four cells set to 7, placed at offset (3, 8). The
 * borders are computed once the cells are filled.
 */
package unnamed;

public final class JShape extends Shape2 {
   public static final int SHAPE_ID = 1;

   @Override
   public String toString() {
      return org.lwjgl.opengl.gC.break__3("");
   }

   @Override
   public int getTypeId() {
      // Returns the same value as SHAPE_ID.
      return 1;
   }

   public JShape() {
      this.cells = new int[3][3];
      this.offsetX = 3;
      // Math.max(0, 8) is always 8.
      this.offsetY = Math.max(0, 8);
      this.cells[0][0] = 7;
      this.cells[0][1] = 7;
      this.cells[1][1] = 7;
      this.cells[2][1] = 7;
      // Called after all cells are set, so it sees the final shape.
      Cells.computeBorders(this.cells);
   }
}
