/*
 * Scores a grid indexed [column][row], with row 0 at the top and nonzero meaning filled, using
 * hand-built features such as wells, height, bumpiness and covered gaps. adjust measures these
 * features into an array. score recomputes them for a new grid, adds the matching array entries
 * and weights the sums, using coefficients from the weights array that the constructor fills.
 * Several methods assume ten columns and 28 rows.
 */
package unnamed;

public final class BoardScorer extends Searcher {
    /**
     * Positions in weights read by score and the feature methods; each constant holds the number
     * in its name.
     */
    public static final int INDEX_11 = 11;
    public static final int INDEX_2 = 2;
    public static final int INDEX_0 = 0;
    public static final int INDEX_14 = 14;
    public static final int INDEX_3 = 3;
    public static final int INDEX_17 = 17;
    public static final int INDEX_16 = 16;
    public static final int INDEX_5 = 5;
    public static final int INDEX_7 = 7;
    public static final int INDEX_10 = 10;
    public static final int INDEX_13 = 13;
    public static final int INDEX_12 = 12;
    public static final int INDEX_6 = 6;
    public static final int INDEX_4 = 4;
    public static final int INDEX_19 = 19;
    public static final int INDEX_15 = 15;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_1 = 1;

    /**
     * Charges every empty cell below each column's topmost filled cell. The bottom row is never
     * tested as a top, so a column whose only filled cell is in the bottom row adds nothing.
     */
    public double countBuriedHoles(int[][] arg1) {
        double v2 = 0.0;
        int v1 = 0;
        while(v1 < arg1.length) {
            int v0 = arg1[0].length - 1;
            int v4;
            // Scanning upward keeps overwriting v0, leaving the smallest filled index, which is
            // the highest filled cell; v0 stays at the bottom row when none is found.
            for(v4 = arg1[0].length - 2; v4 >= 0; --v4) {
                if(arg1[v1][v4] != 0) {
                    v0 = v4;
                }
            }

            if(v0 != arg1[0].length - 1) {
                for(v4 = v0 + 1; v4 < arg1[0].length; ++v4) {
                    if(arg1[v1][v4] == 0) {
                        // With the top at row 20, an empty cell at row 23 adds 5 * weights[16] +
                        // 0.003.
                        v2 += 5.0 * this.weights[INDEX_16] + 0.001 * (v4 - v0);
                    }
                }
            }

            ++v1;
        }

        return v2;
    }

    public BoardScorer() {
        super();
        this.weights = new double[]{0.09234826080841721, 0.7206073933714242, -0.7137663688470691, 0.05451670965973166, -0.06475096133836045, -0.20558294370626523, -0.25502476276754366, 0.5658772689018516, -1.0695393844382879, 0.16408875672273998, -0.7923403931776657, -1.0271622944652044, -0.09589882466939406, -0.1104138343573882, 0.44237234574818807, 0.10108953770710462, 0.7523745342021438, -0.6166455357475791, -0.2942146169319919, -0.9468674781665999};
    }

    /**
     * Each feature of arg9 is scaled by its weight and added to the arg11 entry at the index
     * adjust stores that feature under. The sums are then weighted again and totalled. The
     * bottom-left flag instead uses 0.9 and 10000, so a flag of 1 adds 9000 on top of arg11[8] *
     * 10000.
     */
    @Override
    public double score(int[][] arg8, int[][] arg9, double[] arg10, double[] arg11) {
        double v4 = arg11[7] + this.weights[INDEX_11] * ((double)clearLines(arg9));
        double v2 = this.countWells(arg9) * this.weights[INDEX_8] + arg11[0];
        double v0 = this.computeMaxHeight(arg9) * this.weights[INDEX_10] + arg11[1];
        double v6 = this.computeBumpiness(arg9) * this.weights[INDEX_9] + arg11[2];
        double v8 = this.computeWeightedHeight(arg9) * this.weights[INDEX_12] + arg11[3];
        double v10 = this.countBuriedHoles(arg9) * this.weights[INDEX_13] + arg11[5];
        double v12 = this.countHoleEdges(arg9) * this.weights[INDEX_7] + arg11[6];
        double v14 = this.isBottomLeftClear(arg9) * 0.9 + arg11[8];
        return 0.0 + this.weights[INDEX_4] * v4 + this.weights[INDEX_1] * v2 + this.weights[INDEX_2] * v6
                + this.weights[INDEX_3] * v0 + this.weights[INDEX_6] * v10 + this.weights[INDEX_5] * v8
                + this.weights[INDEX_19] * v12 + v14 * 10000.0;
    }

    public double countWells(int[][] arg8) {
        double v6 = 0.0;
        int v0 = 0;
        while(v0 < arg8.length) {
            int v2 = -1;
            int v4 = 0;
            while(v4 < 28) {
                if(arg8[v0][v4] != 0) {
                    v2 = v4;
                    break;
                }

                ++v4;
            }

            // v2 > 0 means row v2 - 1 is empty, so the scan from row 27 below stops at index v2 -
            // 1 at the latest and cannot run off the column. A column filled in row 0, or with no
            // filled cell, is skipped.
            if(v2 > 0) {
                int v1 = 27;
                while(arg8[v0][v1] != 0) {
                    --v1;
                }

                if(v1 > v2) {
                    // If the first filled row is 20 and the lowest gap is at row 24, this adds 10
                    // * weights[15] + sqrt(4).
                    v6 += 10.0 * weights[INDEX_15] + (Math.sqrt(v1 - v2));
                }
            }

            ++v0;
        }

        return v6;
    }

    public double computeBumpiness(int[][] arg6) {
        double v2 = 0.0;
        int v0 = arg6[0].length;
        int v4 = arg6[0].length - 1;
        while(v4 >= 0) {
            if(arg6[0][v4] != 0) {
                v0 = v4;
            }

            --v4;
        }

        int v1 = 1;
        while(v1 < arg6.length) {
            int v5 = arg6[v1].length;
            for(v4 = arg6[v1].length - 1; v4 >= 0; --v4) {
                if(arg6[v1][v4] != 0) {
                    v5 = v4;
                }
            }

            double v7 = v0 - v5;
            if(v7 < 0.0) {
                v7 = -v7;
            }

            // With the constructor's weights, the shift 5 * weights[17] is about -3.08 and the
            // exponent 8 * weights[0] is about 0.74. So the clamp never fires, and two neighbours
            // of equal height still add about 2.30.
            if((v7 = v7 - 5.0 * weights[INDEX_17]) < 0.0) {
                v7 = 0.0;
            }

            v2 += Math.pow(v7, 8.0 * weights[INDEX_0]);
            v0 = v5;
            ++v1;
        }

        return v2;
    }

    /**
     * Counts filled cells in columns 0 to 9 that sit directly above an empty cell; row 27 is only
     * read as the lower cell.
     */
    public int countHoleEdges(int[][] arg5) {
        int v0 = 0;
        int v3 = 0;
        while(v3 < 27) {
            int v1 = 0;
            while(v1 < 10) {
                if(arg5[v1][v3] != 0 && arg5[v1][v3 + 1] == 0) {
                    ++v0;
                }

                ++v1;
            }

            ++v3;
        }

        return v0;
    }

    /**
     * Returns 0 when the row-27 cell of column 0 or 1 has 13 in its low five bits, else 1.
     */
    public int isBottomLeftClear(int[][] arg2) {
        int v0;
        if(((arg2[0][27] & 31)) == 13 || ((arg2[1][27] & 31)) == 13) {
            v0 = 0;
        }
        else {
            v0 = 1;
        }

        return v0;
    }

    public double computeWeightedHeight(int[][] arg5) {
        int v1 = 0;
        int v3 = 0;
        int v0 = 0;
        while(v0 < arg5[0].length) {
            int v2 = 0;
            while(v2 < arg5.length) {
                if(arg5[v2][v0] != 0) {
                    ++v1;
                    v3 += arg5[0].length - v0;
                }

                ++v2;
            }

            ++v0;
        }

        double v5 = 0.0;
        if(v1 != 0) {
            // Average height counts the bottom row as 1. With the constructor's offset of about
            // 4.42, an average of 6 gives about 2.48 after squaring, and any average below 4.42
            // gives 0; an empty grid also gives 0.
            v5 = ((double)v3) / v1 - 10.0 * weights[INDEX_14];
            if(v5 < 0.0) {
                v5 = 0.0;
            }
        }

        return v5 * v5;
    }

    /**
     * Returns the first of columns 0 to 9 whose cell in row arg4 is empty, or -1 if all ten are
     * filled.
     */
    public int findTopFilledRow(int[][] arg3, int arg4) {
        int v0 = 0;
        while(v0 < 10) {
            if(arg3[v0][arg4] == 0) {
                return v0;
            }

            ++v0;
        }

        return -1;
    }

    @Override
    public Searcher copy() {
        // The new scorer starts from the constructor's weights, not from this instance's current
        // array.
        return new BoardScorer();
    }

    /**
     * Returns arg5 minus the first filled row of column arg4 among rows 0 to arg5 - 1. If the
     * first filled row is 7 and arg5 = 10, the result is 3; with no filled row it is 0.
     */
    public int countEmptyBelow(int[][] arg3, int arg4, int arg5) {
        int v0 = 0;
        while(v0 < arg5) {
            if(arg3[arg4][v0] != 0) {
                return arg5 - v0;
            }

            ++v0;
        }

        return 0;
    }

    @Override
    public double[] adjust(int[][] arg4, double[] arg5) {
        int v1 = clearLines(arg4);
        // The order matches the indices score reads back: clearLines goes at 7, and the
        // bottom-left flag fills both 4 and 8.
        return new double[]{this.countWells(arg4), this.computeMaxHeight(arg4), this.computeBumpiness(arg4), this.computeWeightedHeight(arg4), this.isBottomLeftClear(arg4), this.countBuriedHoles(arg4), this.countHoleEdges(arg4), v1, this.isBottomLeftClear(arg4)};
    }

    /**
     * Each column is scanned only above the best row found so far. A topmost filled cell at row 20
     * returns 8, and an empty 28-row grid returns 0.
     */
    public int computeMaxHeight(int[][] arg7) {
        int v0 = arg7[0].length;
        int v2 = 0;
        while(v2 < 10) {
            int v3 = 0;
            while(v3 < v0) {
                if(arg7[v2][v3] != 0) {
                    v0 = v3;
                    break;
                }

                ++v3;
            }

            ++v2;
        }

        return 28 - v0;
    }
}
