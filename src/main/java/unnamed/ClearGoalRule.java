/*
 * A goal rule that counts how many times the board is found completely empty after play starts,
 * and succeeds when that count reaches targetLines.
 */
package unnamed;

public final class ClearGoalRule extends ConfigEntry {
    public int targetLines;
    public int remainingLines;

    public ClearGoalRule(final String name, final String title, final String description, final int targetLines, final int priority, final boolean enabled) {
        super(name, title, description, null, priority, enabled);
        this.targetLines = targetLines;
    }

    @Override
    public void onSelect(final PlayerBoard playerBoard) {
        // Each selection restarts the countdown.
        this.remainingLines = this.targetLines;
    }

    @Override
    public boolean accepts(final PlayerBoard playerBoard, final int[][] cells, final Shape2 piece, final int[] values) {
        // Rejects before any piece is placed, so the empty starting board never counts.
        if (playerBoard.pieceCount == 0) {
            return false;
        }
        // Only an empty board counts towards the goal
        for (int i = 0; i < 28; ++i) {
            // The grid is indexed with the 0..9 index first and the 0..27 index second.
            for (int j = 0; j < 10; ++j) {
                if (playerBoard.board[j][i] != 0) {
                    return false;
                }
            }
        }
        // Returns true only on the exact call that reaches zero: with targetLines 3 the third
        // empty board succeeds, and later calls drive remainingLines negative and never succeed
        // until onSelect resets it.
        return --this.remainingLines == 0;
    }
}
