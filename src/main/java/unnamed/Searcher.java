/*
 * Base for board searchers working on a 10-column by 28-row grid indexed grid[col][row], with row
 * 0 at the top. search tries every rotation and offset of the current piece, then every placement
 * of the next piece on each resulting board, and returns the best value from the subclass's score.
 * anneal runs the same two-level sweep with Gaussian noise added and returns a clone of the first
 * piece at its best noisy placement. baseline and adjust return null here and are hooks whose
 * results are passed through to score.
 */
package unnamed;

import java.util.Random;

public abstract class Searcher {
    public double[] weights;

    public static int clearLines(int[][] grid) {
        int linesCleared = 0;

        // Rows are scanned top to bottom; the rows shifted down have already been checked, so
        // consecutive full rows are all found; e.g. with rows 26 and 27 full, row 26 clears first,
        // row 27 is still full and clears next, and 2 is returned.
        for(int row = 0; row < 28; ++row) {
            boolean lineFull = true;

            for(int col = 0; col < 10; ++col) {
                if (grid[col][row] == 0) {
                    lineFull = false;
                    break;
                }
            }

            if (lineFull) {
                // shift everything above the full row down by one
                for (int i = 0; i < 10; ++i) {
                    for (int j = row; j > 0; --j) {
                        grid[i][j] = grid[i][j - 1];
                    }

                    grid[i][0] = 0;
                }

                ++linesCleared;
            }
        }

        return linesCleared;
    }

    public double search(Shape2 currentPiece, Shape2 nextPiece, int[][] grid) {
        double bestScore = Double.NEGATIVE_INFINITY;
        int[][] altGrid = new int[10][28];
        int[][] altGrid2 = new int[10][28];
        double[] prepared = this.baseline(grid);

        for(int rot1 = 0; rot1 < currentPiece.getSize(); ++rot1) {
            // Offsets run from -2 to 9, letting the shape origin sit left of the board; placements
            // that collide with grid are skipped.
            currentPiece.offsetX = -2;

            while(currentPiece.offsetX < 10) {
                if (!currentPiece.collidesWith(grid)) {
                    applyGrid(grid, currentPiece, altGrid);
                    double[] prepared2 = this.adjust(altGrid, prepared);

                    for(int rot2 = 0; rot2 < nextPiece.getSize(); ++rot2) {
                        nextPiece.offsetX = -2;

                        while(nextPiece.offsetX < 10) {
                            if (!nextPiece.collidesWith(altGrid)) {
                                applyGrid(altGrid, nextPiece, altGrid2);
                                // score gets the board after the first piece, the board after both
                                // pieces, the baseline data for the original grid and the adjust
                                // data for the first board.
                                double score = this.score(altGrid, altGrid2, prepared, prepared2);
                                if (score > bestScore) {
                                    bestScore = score;
                                }
                            }

                            ++nextPiece.offsetX;
                        }

                        nextPiece.rotate();
                    }
                }

                ++currentPiece.offsetX;
            }

            currentPiece.rotate();
        }

        // Stays NEGATIVE_INFINITY when no pair of placements fits. The pieces are left with
        // whatever offset and rotation state the sweep ended on.
        return bestScore;
    }

    public abstract double score(int[][] board, int[][] nextBoard, double[] baseline, double[] adjusted);

    public double[] baseline(int[][] base) {
        return null;
    }

    public double[] adjust(int[][] board, double[] scores) {
        return null;
    }

    public Shape2 anneal(Shape2 piece, Shape2 hold, int[][] grid, float temperature, boolean verbose) {
        Shape2 selected = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        int[][] prev = new int[10][28];
        int[][] next = new int[10][28];
        double[] grid1 = this.baseline(grid);
        double[] grid2 = null;
        Random random = new Random();

        for(int rot = 0; rot < piece.getSize(); ++rot) {
            piece.offsetX = -2;

            while(piece.offsetX < 10) {
                if (!piece.collidesWith(grid)) {
                    // One noise value is drawn per first-piece placement and added to every
                    // follow-up score for it; e.g. temperature 0.5 gives a standard deviation of
                    // 300 × 0.125 = 37.5, and temperature 0 adds no noise.
                    double dist = random.nextGaussian() * 300.0D * Math.pow(temperature, 3.0D);
                    applyGrid(grid, piece, prev);
                    grid2 = this.adjust(prev, grid1);

                    for(int i = 0; i < hold.getSize(); ++i) {
                        hold.offsetX = -2;

                        while(hold.offsetX < 10) {
                            if (!hold.collidesWith(prev)) {
                                applyGrid(prev, hold, next);
                                double score = this.score(prev, next, grid1, grid2);
                                double adjustedScore = score + dist;
                                if (adjustedScore > bestScore) {
                                    bestScore = adjustedScore;
                                    // Only the first piece is cloned, keeping its current rotation
                                    // and offset; null is returned when nothing fits.
                                    selected = piece.clone();
                                }
                            }

                            ++hold.offsetX;
                        }

                        hold.rotate();
                        if (Thread.interrupted()) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }

                if (verbose) {
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }

                ++piece.offsetX;
            }

            piece.rotate();
        }

        return selected;
    }

    public static void applyGrid(int[][] source, Shape2 piece, int[][] output) {
        for(int x = 0; x < output.length; ++x) {
            // Copies source column by column, so output needs no more columns than source, and
            // each output column must hold the full source column.
            System.arraycopy(source[x], 0, output[x], 0, source[x].length);
        }

        piece.slideInto(output);
        piece.stampInto(output);
        // offsetY is reset to 2 after each placement, so every call leaves the piece at the same
        // vertical start.
        piece.offsetY = 2;
    }

    public abstract Searcher copy();
}
