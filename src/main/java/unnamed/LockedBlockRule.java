/*
 * Game rule for a 10x28 board. Accepting a piece marks every nonzero cell with low value 12 and
 * shows the piece's shape on the HUD. While the board is spawning or locking, each cell whose low
 * value is 12 becomes plain 7 and the HUD is updated. The HUD is used only when the shared match
 * view exists and finds a panel for the board. Both methods return false.
 */
package unnamed;

public final class LockedBlockRule extends ConfigEntry {
    @Override
    public boolean isAllowed(PlayerBoard board) {
        switch (board.state) {
            case SPAWNING:
            case LOCKING:
                MatchView combatRoot = BattleState.sharedHandler;
                ControlPanel panel = combatRoot == null ? null : combatRoot.findActorFor(board);
                int y = 0;
                while (y < 28) {
                    int x = 0;
                    while (x < 10) {
                        // The low five bits select the cell kind. For example, 780 (12 | 0x300)
                        // gives 780 & 31 = 12 and matches; the cell becomes 7 and loses its upper
                        // bits.
                        if ((board.board[x][y] & 31) == 12) {
                            board.board[x][y] = 7;
                            if (panel != null) {
                                panel.hud.setCell(x, y, 16, -1.5f);
                            }
                        }
                        x++;
                    }
                    y++;
                }
            // Both listed states fall through to here, so isAllowed returns false in every state.
            default:
                return false;
        }
    }

    @Override
    public boolean accepts(PlayerBoard board, int[][] piece, Shape2 shape, int[] dropRows) {
        int y = 0;
        while (y < 28) {
            int x = 0;
            while (x < 10) {
                if (board.board[x][y] != 0) {
                    // Keeps only bits 8 to 11 (mask 3840) and sets the low value to 12, so 0x205
                    // becomes 0x20C.
                    board.board[x][y] = 12 | (board.board[x][y] & 3840);
                }
                x++;
            }
            y++;
        }
        MatchView combatRoot = BattleState.sharedHandler;
        ControlPanel panel = combatRoot == null ? null : combatRoot.findActorFor(board);
        if (panel != null) {
            int x = 0;
            // The shape is walked as a square of side cells.length. cells[y2][x] is drawn at HUD
            // position (y2 + offsetX, x + offsetY).
            while (x < shape.cells.length) {
                int y2 = 0;
                while (y2 < shape.cells.length) {
                    if (shape.cells[y2][x] != 0) {
                        panel.hud.setCell(y2 + shape.offsetX, x + shape.offsetY, shape.fillValue, 4.0f);
                    }
                    y2++;
                }
                x++;
            }
        }
        return false;
    }
}
