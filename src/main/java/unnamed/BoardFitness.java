/*
 * Scores candidate boards for the search as a weighted sum of line clears, holes, height,
 * bumpiness and peak height, with weights shifted by the height fraction that baseline returns.
 * Boards are read with the second index as depth, 0 at the top, so a filled cell at second index c
 * counts as height length - c.
 */
package unnamed;

public final class BoardFitness extends Searcher {
  public BoardFitness() {}
  
  private double measureMaxHeight(int[][] board) {
    // Finds the smallest second index holding a filled cell in any line, shrinking the inner loop
    // bound to it. Example: length 20 with the top at 5 gives 15/20 = 0.75; an empty board gives
    // 0.
    int leftmost = board[0].length;
    int row;
    for (int rowCopy = row = 0; rowCopy < board.length; rowCopy = row) {
      int col;
      for (int colCopy = col = 0; colCopy < leftmost; colCopy = col) {
        if (board[row][col] != 0) {
          leftmost = col;
          break;
        }
        col++;
      }
      row++;
    }
    return (double) (board[0].length - leftmost) / board[0].length;
  }
  
  @Override
  public double score(int[][] before, int[][] after, double[] rawA, double[] rawB) {
    double prev = rawA[0];
    double score;
    score = rawB[0];
    score += clearLines(after) * 0.8D;
    double gaps = countHoles(after);
    double height = measureAverageHeight(after);
    double maxHeight = measureMaxHeight(after);
    // The 1e9 term outweighs all others, so its flag decides first. At prev 0.5 the line term is
    // multiplied by 8 × 4 = 32 and each hole costs 250 × 0.75 = 187.5; as prev nears 1 the hole
    // and bumpiness penalties vanish.
    score = score * 8.0D * (1.0D + prev * prev * 12.0D)
      - height * 1.0D * (1.0D + 5.0D * prev)
      - gaps * 250.0D * (1.0D - prev * prev)
      - measureBumpiness(after) * 3.0D * (1.0D - prev * prev)
      - maxHeight * maxHeight * 4.0D + (isBottomLeftClear(after) * 0.9D + rawB[1]) * 1.0E9D;
    
    return score;
  }
  
  private double measureBumpiness(int[][] board) {
    double bumpiness = 0.0D;
    int topRow = board[0].length;
    for (int col = board[0].length - 1; col >= 0; col--) {
      if (board[0][col] != 0) {
        topRow = col;
      }
    }
    int row;
    for (int rowCopy = row = 1; rowCopy < board.length; rowCopy = row) {
      int rowTop = board[row].length;
      int rowPos; for (int rowPosCopy = rowPos = board[row].length - 1; rowPosCopy >= 0; rowPosCopy = rowPos) {
        if (board[row][rowPos] != 0) {
          rowTop = rowPos;
        }
        rowPos--;
      }
      
      double diff = topRow - rowTop;
      if (diff < 0.0D) {
        diff = -diff;
      }
      double over = diff - 0.2D;
      if (over < 0.0D) {
        over = 0.0D;
      }
      row++;
      // Neighbouring surface differences of 0, 1 and 2 add 0, 0.512 and 5.832, since each is
      // reduced by 0.2 and then cubed.
      bumpiness += over * over * over;
      topRow = rowTop;
    }
    
    return bumpiness;
  }
  
  @Override
  public double[] adjust(int[][] board, double[] weights)
  {
    int lines = clearLines(board);
    return new double[] {lines, isBottomLeftClear(board) };
  }
  
  public int isBottomLeftClear(int[][] board) {
    // Needs at least two lines and a second dimension above 27; returns 1 only when neither cell's
    // low five bits equal 13.
    if (((board[0][27] & 0x1F) != 13) && ((board[1][27] & 0x1F) != 13)) {
      return 1;
    }
    return 0;
  }
  
  @Override
  public Searcher copy()
  {
    return new BoardFitness();
  }
  
  private double measureAverageHeight(int[][] board) {
    int cells = 0;
    int sumHeights = 0;
    int column; 
    int row;
    for (int columnCopy = column = 0; columnCopy < board[0].length; columnCopy = column) {
      for (int rowCopy = row = 0; rowCopy < board.length; rowCopy = row) {
        if (board[row][column] != 0) {
          cells++;
          sumHeights += board[0].length - column;
        }
        row++;
      }
      column++;
    }
    
    double holes = 0.0D;
    // Mean height of filled cells above 2.5, squared: a mean of 4.5 gives 4, while an empty board
    // or a mean under 2.5 gives 0.
    if ((cells != 0) && ((holes = (double) sumHeights / cells - 2.5D) < 0.0D))
      holes = 0.0D;
    return holes * holes;
  }
  
  private double countHoles(int[][] board) {
    double gaps = 0.0D;
    int row;
    for (int rowCopy = row = 0; rowCopy < board.length; rowCopy = row) {
      int lastCol = board[0].length - 1;
      // The scan starts one above the last index, so a line whose only filled cell is the last
      // one, or that has none, adds nothing.
      int col; for (int colCopy = col = board[0].length - 2; colCopy >= 0; colCopy = col) {
        if (board[row][col] != 0) {
          lastCol = col;
        }
        col--;
      }
      
      if (lastCol != board[0].length - 1) {
        int gapCol; for (int gapColCopy = gapCol = lastCol + 1; gapColCopy < board[0].length; gapColCopy = gapCol) {
          if (board[row][gapCol] == 0) {
            // Each empty cell below the top filled one adds 1 plus 0.001 per step of depth: two
            // steps below adds 1.002.
            gaps += 1.0D + 0.001D * (gapCol - lastCol);
          }
          gapCol++;
        }
      }
      row++;
    }
    return gaps;
  }
  
  @Override
  public double[] baseline(int[][] board) {
    return new double[] { measureMaxHeight(board) };
  }
}
