/*
 * Clears one randomly chosen occupied cell of the board's 10-by-28 grid, using the board's garbage
 * random source, then recomputes cell borders; it always returns false.
 */
package unnamed;


public final class RandomBlockRemover extends ConfigEntry {

	@Override
	public boolean accepts(PlayerBoard board, int[][] grid, Shape2 piece, int[] lines) {
		int count = 0;
		for (int x = 0; x < 10; ++x) {
			for (int y = 0; y < 28; ++y) {
				if (board.board[x][y] != 0) {
					++count;
				}
			}
		}

		if (count == 0) {
			return false;
		}

		int pick = (int) (board.garbageRandom.nextDouble() * count);
		for (int x = 0; x < 10; ++x) {
			for (int y = 0; y < 28; ++y) {
				// After the chosen cell, pick goes below zero and never equals zero again, so
				// exactly one cell is cleared.
				if (board.board[x][y] != 0 && pick-- == 0) {
					board.board[x][y] = 0;
				}
			}
		}

		Cells.computeBorders(board.board);
		return false;
	}

}
