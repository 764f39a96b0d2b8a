/*
 * Widget that draws a piece in a 4x4 grid. On every pixel update it recentres the piece's occupied
 * cells in the grid.
 */
package unnamed;


public final class PreviewPiece extends Widget {
    public BoardGrid grid;

    public PreviewPiece(ControlPanel panel) {
        super(panel, ARBVertexBlend.break__6(""));
        this.grid = new BoardGrid(4, 4, 4, false);
        this.parent.add(this.grid);
    }

    @Override
    public double getPreferredHeight() {
        return 4.0d;
    }

    @Override
    public void setPixels(int[][] data) {
        super.setPixels(data);
        int xn = 0;
        int yn = 0;
        // Tracks the bounding box of nonzero cells: x0 and xn bound the first index, y0 and yn the
        // second. The minimums start at the array lengths so any occupied cell lowers them.
        int x0 = data.length;
        int y0 = data[0].length;
        int y = 0;
        while (y < data.length) {
            int x = 0;
            while (x < data[y].length) {
                if (data[y][x] != 0) {
                    if (y < x0) {
                        x0 = y;
                    }
                    if (x < y0) {
                        y0 = x;
                    }
                    if (y > xn) {
                        xn = y;
                    }
                    if (x > yn) {
                        yn = x;
                    }
                }
                x++;
            }
            y++;
        }
        // The shift is half the unused span. For example, first indices 0 to 1 give (3 - 1 - 0) /
        // 2 = 1.0. With no nonzero cell the bounds keep their start values.
        this.grid.setShift(((float) ((3 - xn) - x0)) / 2.0f, ((float) ((3 - yn) - y0)) / 2.0f);
        this.grid.setTypes(data);
    }

    @Override
    public void updateLayout(float left, float top, float divWidth) {
        super.updateLayout(left, top, divWidth);
        // The grid sits one division below the top and is four divisions square.
        this.grid.setPosition(left, top + divWidth);
        this.grid.setSize(4.0f * divWidth, 4.0f * divWidth);
    }
}
