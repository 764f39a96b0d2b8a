/*
 * ConfigEntry that allows a board only when it is ACTIVE, holds rank index 1, sits in a room
 * tracking at least minCount boards and, under DigRaceMode, has no filled rows left.
 */
package unnamed;

public final class FirstPlaceRule extends ConfigEntry
{
    private int minCount;
    
    @Override
    public boolean isAllowed(final PlayerBoard rg) {
        return rg.state == ActorKind.ACTIVE && rg.getRankIndex() == 1 && (!(rg.game.host instanceof DigRaceMode) || rg.countFilledRows() <= 0) && rg.game.nodeIds.size() >= this.minCount;
    }
    
    public FirstPlaceRule(final String s, final String s2, final String s3, final int minCount, final int n, final boolean b2) {
        super(s, s2, s3, null, n, b2);
        this.minCount = minCount;
    }
}
