/*
 * Defines a Shape2 piece on a 3x3 grid with four cells set to 7 and a starting offset of (3, 8).
 * It reports size 2 and type id 4.
 */
package unnamed;


public final class SShape
  extends Shape2
{
  public static final int TYPE_ID = 4;
  
  public SShape()
  {
    this.cells = new int[3][3];
    this.offsetX = 3;
    // Math.max(0, 8) always gives 8.
    this.offsetY = Math.max(0, 8);
    this.cells[1][0] = 7;this.cells[2][0] = 7;
    this.cells[0][1] = 7;this.cells[1][1] = 7;
    // Borders are computed only after all four cells are filled.
    Cells.computeBorders(this.cells);
  }
  
  @Override
  public int getSize()
  {
    return 2;
  }
  
  @Override
  public String toString()
  {
    return ATIVertexAttribArrayObject.break__3("");
  }
  
  @Override
  public int getTypeId()
  {
    return TYPE_ID;
  }
}
