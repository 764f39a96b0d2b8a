/*
 * Accepts a placement only when a vertical line piece lands next to a single well. The well must
 * be at least six rows lower than every other column, no rows may be cleared, and levelLines must
 * be above 2; columnHeight turns the grid into the per-column heights that accepts compares.
 */
package unnamed;

public final class GapRule extends ConfigEntry {
   /**
    * The grid is indexed [column][row] with row 0 at the top, so a first block at row 20 gives
    * height 28 - 20 = 8, and an empty column gives 0.
    */
   private int columnHeight(int[][] grid, int column) {
      for(int row = 0; row < 28; ++row) {
         if (grid[column][row] != 0) {
            return 28 - row;
         }
      }

      return 0;
   }

   @Override
   public boolean accepts(PlayerBoard board, int[][] grid, Shape2 shape, int[] clearedRows) {
      if (!(shape instanceof LineShape)) {
         return false;
      } else if (shape.rotation != 1 && shape.rotation != 3) {
         return false;
      } else {
         if (clearedRows.length == 0 && board.levelLines > 2) {
            int lowest = 28;
            int lowestColumn = -1;
            int[] heights = new int[10];

            // Strict less-than keeps the leftmost column on ties; if every column has height 28,
            // lowestColumn stays -1, the depth loop then yields 0, and the rule rejects.
            for(int column = 0; column < 10; ++column) {
               heights[column] = this.columnHeight(grid, column);
               if (heights[column] < lowest) {
                  lowest = heights[column];
                  lowestColumn = column;
               }
            }

            int depth = 28;

            for(int column = 0; column < 10; ++column) {
               if (column != lowestColumn) {
                  depth = Math.min(depth, heights[column] - lowest);
               }
            }

            // Example: a well of height 0 with every other column 7 or more gives depth 7, which
            // passes; a single column only 5 higher rejects.
            if (depth < 6) {
               return false;
            }

            // The compared column is offsetX+1 at rotation 3 and offsetX+2 at rotation 1, and it
            // must be directly left or right of the well.
            if (shape.rotation == 3 && (shape.offsetX + 1 == lowestColumn - 1 || shape.offsetX + 1 == lowestColumn + 1)) {
               return true;
            }

            if (shape.rotation == 1 && (shape.offsetX + 2 == lowestColumn - 1 || shape.offsetX + 2 == lowestColumn + 1)) {
               return true;
            }
         }

         return false;
      }
   }

   public GapRule(String key, String title, String description, int order, boolean hidden) {
      super(key, title, description, null, order, hidden);
   }
}
