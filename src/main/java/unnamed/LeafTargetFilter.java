/*
 * Config entry that passes a board only when all of these hold: it is LOCKING, its game host is a
 * DigRaceMode, its pieceCount is at most maxDepth, its rank index is 1 and it has no filled rows.
 */
package unnamed;

public final class LeafTargetFilter extends ConfigEntry {

    /**
     * Inclusive bound, so a board whose pieceCount equals maxDepth still passes.
     */
    public int maxDepth;

    public LeafTargetFilter(final String name, final String label, final String description,
                            final int maxDepth, final int value, final boolean flag)
    {
        super(name, label, description, null, value, flag);
        this.maxDepth = maxDepth;
    }

    @Override
    public boolean isAllowed(final PlayerBoard board)
    {
        if (board.state!=ActorKind.LOCKING)
            return false;

        if (!(board.game.host instanceof DigRaceMode))
            return false;

        if (board.pieceCount>this.maxDepth)
            return false;

        if (board.getRankIndex()!=1)
            return false;

        if (board.countFilledRows() > 0)
            return false;
        return true;
    }
}
