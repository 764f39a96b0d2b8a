/*
 * Defines a shape with a straight four-cell line and type id 0. The constructor fills column 1 of
 * a 4x4 grid with 7 and sets offsets 3 and 7. It then has Cells.computeBorders work on the filled
 * grid.
 */
package unnamed;


public final class LineShape extends Shape2
{
    public static final int TYPE_ID = 0;

    @Override
    public String toString() {
        return NVParameterBufferObject.break_("");
    }

    @Override
    public int getSize() {
        return 2;
    }
    
    public LineShape() {
        this.cells = new int[4][4];
        this.offsetX = 3;
        this.offsetY = Math.max(0, 7);
        this.cells[0][1] = 7;
        this.cells[1][1] = 7;
        this.cells[2][1] = 7;
        this.cells[3][1] = 7;
        // Runs after all four cells are set, so the borders are computed from the finished line.
        Cells.computeBorders(this.cells);
    }
    
    @Override
    public int getTypeId() {
        return TYPE_ID;
    }
}
