/*
 * Columns of a per-player statistics table, each constant turning a PlayerBoard into a value to
 * show. Most constants box an int read from a board field or method, while TIME formats the
 * board's game time through ScoreMetric.DURATION. Each constant carries a persistent flag, set
 * only on SCORE, and a CellKind, which is ICON only for STATUS and TEXT for the rest.
 */
package unnamed;

public enum StatKind {
    STATUS(false, CellKind.ICON) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.getRankIndex());
        }
    },
    SCORE(true, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.getPoints());
        }
    },
    KILLS(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.totalLines);
        }
    },
    DEATHS(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.dropCount);
        }
    },
    ASSISTS(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.scoreBase);
        }
    },
    CAPTURES(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            // The cast drops any fractional part, so 2.9 becomes 2. POINTS does the same with
            // maxSpeed.
            return Integer.valueOf((int)board.multiLineBonus);
        }
    },
    LIVES(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.totalClearedLines);
        }
    },
    ROUNDS(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.countFilledRows());
        }
    },
    POINTS(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf((int)board.maxSpeed);
        }
    },
    LEVEL(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.pieceCount);
        }
    },
    TIME(false, CellKind.TEXT) {
        public Object compute(PlayerBoard board) {
            return ScoreMetric.DURATION.format(board.gameTime);
        }
    };

    public final boolean persistent;
    public final String label = "";
    public final CellKind align;

    private StatKind(boolean persistent, CellKind align) {
        this.persistent = persistent;
        this.align = align;
    }

    /**
     * Each constant's body supplies this. The result is an Integer for every constant except TIME.
     */
    public abstract Object compute(PlayerBoard board);
}
