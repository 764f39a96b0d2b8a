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
        this.grid = new int[4][4];
        this.size = 3;
        this.maxValue = Math.max(0, 7);
        this.grid[0][1] = 7;
        this.grid[1][1] = 7;
        this.grid[2][1] = 7;
        this.grid[3][1] = 7;
        Cells.track(this.grid);
    }
    
    @Override
    public int getTypeId() {
        return 0;
    }
}
