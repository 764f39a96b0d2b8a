/*
 * Links each non-null cell of a grid of components to the cells directly above, right of, below
 * and left of it. A side beyond the grid edge is passed as null.
 */
package unnamed;

public final class EventRouter
{
  // Links every non-null cell to its up, right, down and left neighbours in the grid
  public static void linkCells(Component[][] cells)
  {
    for (int i = 0; i < cells.length; i++) {
      for (int j = cells[i].length - 1; j >= 0; j--) {
        if (cells[i][j] != null)
        {
          // An empty neighbouring cell is passed on as a null neighbour too.
          Component left = null;
          Component right = null;
          Component up = null;
          Component down = null;
          if (j > 0) {
            left = cells[i][(j - 1)];
          }
          if (i > 0) {
            up = cells[(i - 1)][j];
          }
          if (j < cells[i].length - 1) {
            right = cells[i][(j + 1)];
          }
          if (i < cells.length - 1) {
            down = cells[(i + 1)][j];
          }
          cells[i][j].setNeighbors(up, right, down, left);
        }
      }
    }
  }
}
