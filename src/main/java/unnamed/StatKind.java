package unnamed;

public enum StatKind {
    STATUS(false, ColumnAlign.START) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.getRankIndex());
        }
    },
    SCORE(true, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.getTeamIndex());
        }
    },
    KILLS(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.totalLines);
        }
    },
    DEATHS(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.dropCount);
        }
    },
    ASSISTS(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.scoreBase);
        }
    },
    CAPTURES(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf((int)board.multiLineBonus);
        }
    },
    LIVES(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.totalClearedLines);
        }
    },
    ROUNDS(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.countFilledRows());
        }
    },
    POINTS(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf((int)board.maxSpeed);
        }
    },
    LEVEL(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return Integer.valueOf(board.pieceCount);
        }
    },
    TIME(false, ColumnAlign.END) {
        public Object compute(PlayerBoard board) {
            return TaskState.DURATION.format(board.gameTime);
        }
    };

    public final boolean persistent;
    public final String label = name();
    public final ColumnAlign align;

    private StatKind(boolean persistent, ColumnAlign align) {
        this.persistent = persistent;
        this.align = align;
    }

    public abstract Object compute(PlayerBoard board);
}
