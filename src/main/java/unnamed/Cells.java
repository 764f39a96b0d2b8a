/*
 * Builds and updates a board of 10 rows by 28 int cells, where cell & 31 is the cell type and bits
 * 256, 512, 1024 and 2048 mark sides whose neighbour has a different type. generateBoard seeds a
 * board, computeBorders sets the side bits, stripAllMarks clears and recomputes them, and
 * findFullColumns and extractPlayArea read the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Random;

public final class Cells {
   public static void stripAllMarks(int[][] cells) {
      for(int row = 0; row < cells.length; ++row) {
         for(int column = 0; column < cells[0].length; ++column) {
            cells[row][column] = stripFlags(cells[row][column]);
         }
      }

      // computeBorders only sets bits, so the old side bits must be cleared first or stale edges
      // would remain.
      computeBorders(cells);
   }

   public static int[] findFullColumns(int[][] cells) {
      ArrayList columns = new ArrayList(0);

      int column;
      for(column = 0; column < 28; ++column) {
         boolean full = true;
         int row = 0;

         boolean result;
         while(true) {
            if(row >= 10) {
               result = full;
               break;
            }

            // A column stops counting as full at the first cell that is empty (0) or of type 11,
            // so all 10 rows must pass.
            if(cells[row][column] == 0 || (cells[row][column] & 31) == 11) {
               result = false;
               break;
            }

            ++row;
         }

         if(result) {
            columns.add(Integer.valueOf(column));
         }
      }

      int[] indices = new int[columns.size()];

      for(int index = 0; index < columns.size(); ++index) {
         indices[index] = ((Integer)columns.get(index)).intValue();
      }

      return indices;
   }

   public static void computeBorders(int[][] cells) {
      for(int row = 0; row < cells.length; ++row) {
         for(int column = 0; column < cells[0].length; ++column) {
            int type;
            // Type-0 cells get no side bits; others get 2048 for the previous row, 512 for the
            // next row, 1024 for the next column and 256 for the previous column. The board's
            // outer edges always count as different, except the last column for types 9 and 11.
            if((type = cells[row][column] & 31) != 0) {
               if(row == 0) {
                  cells[row][column] |= 2048;
               } else if((cells[row - 1][column] & 31) != type) {
                  cells[row][column] |= 2048;
               }

               if(row == cells.length - 1) {
                  cells[row][column] |= 512;
               } else if((cells[row + 1][column] & 31) != type) {
                  cells[row][column] |= 512;
               }

               if(column == cells[0].length - 1) {
                  if(type != 9 && type != 11) {
                     cells[row][column] |= 1024;
                  }
               } else if((cells[row][column + 1] & 31) != type) {
                  cells[row][column] |= 1024;
               }

               if(column == 0) {
                  cells[row][column] |= 256;
               } else if((cells[row][column - 1] & 31) != type) {
                  cells[row][column] |= 256;
               }
            }
         }
      }

   }

   public static int[][] generateBoard(long seed) {
      int[][] cells = new int[10][28];

      int column;
      int row;
      for(column = 19; column < 28; ++column) {
         for(row = 0; row < 10; ++row) {
            // 45 & 31 is 13, so columns 19 to 27 start as type-13 cells.
            cells[row][column] = 45;
         }
      }

      Random random = new Random(seed);
      int previousRow = -1;

      // One gap per column, never in the same row as the previous column's gap
      for(column = 19; column < 28; ++column) {
         int gapRow;
         while((gapRow = random.nextInt(10)) == previousRow) {
            ;
         }

         previousRow = gapRow;
         cells[gapRow][column] = 0;
      }

      computeBorders(cells);
      return cells;
   }

   public static int stripFlags(int cell) {
      // -3841 is ~3840, that is ~(256 | 512 | 1024 | 2048), so only the four side bits are
      // cleared.
      return cell & -3841;
   }

   public static int[][] extractPlayArea(int[][] cells) {
      int[][] area = new int[10][18];

      for(int row = 0; row < 10; ++row) {
         // Copies columns 10 through 27 of each row, so the result is 10 by 18.
         System.arraycopy(cells[row], 10, area[row], 0, 18);
      }

      return area;
   }
}
