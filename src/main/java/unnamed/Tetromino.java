/*
 * Defines a piece shape with type id 2 on a 3-by-3 grid, with four cells set to 7 and offsets 3
 * and 8; Cells.computeBorders runs after the cells are filled.
 */
package unnamed;

public final class Tetromino extends Shape2 {
   public static final int SHAPE_ID = 2;

   @Override
   public String toString() {
      return org.lwjgl.opengl.gC.break__3("");
   }

   @Override
   public int getTypeId() {
      return SHAPE_ID;
   }

   public Tetromino() {
      this.cells = new int[3][3];
      this.offsetX = 3;
      // Math.max(0, 8) always evaluates to 8.
      this.offsetY = Math.max(0, 8);
      this.cells[2][0] = 7;
      this.cells[0][1] = 7;
      this.cells[1][1] = 7;
      this.cells[2][1] = 7;
      Cells.computeBorders(this.cells);
   }
}
