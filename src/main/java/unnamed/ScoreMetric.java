/*
 * Ways to score a board. Each constant extracts a float with valueOf and may override format.
 * matches checks whether a board beats a stored best, and the format helpers all pass through to
 * format. lowerIsBetter is true only for DURATION.
 */
package unnamed;

public enum ScoreMetric {
    POINTS(false) {
        public float valueOf(PlayerBoard board) {
            return board.totalLines;
        }
    },
    COUNT(false) {
        public float valueOf(PlayerBoard board) {
            return board.totalClearedLines;
        }
    },
    COUNT_TOTAL(false) {
        public float valueOf(PlayerBoard board) {
            return board.multiLineBonus;
        }
    },
    DURATION(true) {
        public float valueOf(PlayerBoard board) {
            return board.gameTime;
        }

        public String format(float value) {
            // Gives minutes, a colon, two second digits, a dot and two hundredths digits: 75.25
            // becomes 1:15.25.
            return (int)value / 60 + ":" + (int)(value % 60.0F / 10.0F) + (int)(value % 10.0F) + "." + (int)(value * 10.0F % 10.0F) + (int)(value * 100.0F % 10.0F);
        }
    },
    LEVEL(false) {
        public float valueOf(PlayerBoard board) {
            return board.gameTime;
        }

        public String format(float value) {
            return DURATION.format(value);
        }
    },
    LEVEL_MAX(false) {
        public float valueOf(PlayerBoard board) {
            return board.pieceCount;
        }
    },
    RATIO(false) {
        public float valueOf(PlayerBoard board) {
            // Pieces per minute, or zero before any time has passed.
            return board.gameTime > 0.0F ? 60.0F * board.pieceCount / board.gameTime : 0.0F;
        }

        public String format(float value) {
            // Truncated to one decimal place: 12.37 becomes 12.3.
            return Float.toString((int)(value * 10.0F) / 10.0F);
        }
    },
    NONE(false) {
        public float valueOf(PlayerBoard board) {
            return 0.0F;
        }
    };

    public final boolean lowerIsBetter;

    private ScoreMetric(boolean lowerIsBetter) {
        this.lowerIsBetter = lowerIsBetter;
    }

    public abstract float valueOf(PlayerBoard board);

    public String format(float value) {
        // The default drops any fraction.
        return Integer.toString((int)value);
    }

    public boolean matches(PlayerBoard board, float best) {
        float value = valueOf(board);
        // For lower-is-better metrics, a best of zero or less means no record yet, so any value
        // qualifies. Otherwise a value must strictly beat the best.
        return lowerIsBetter ? best <= 0.0F || value < best : value > best;
    }

    public String formatValue(float value) {
        return format(value);
    }

    public String formatBoard(PlayerBoard board) {
        return format(valueOf(board));
    }

    public String formatIndex(int value) {
        return format(value);
    }

    public String formatTotal(float value) {
        return format(value);
    }
}
