/*
 * Rule that passes once the player's levelLines has climbed onto threshold on requiredMatches
 * separate occasions. onSelect clears the tally, and accepts does the counting, so it must be
 * called repeatedly as levelLines changes.
 */
package unnamed;

public final class StreakRule extends ConfigEntry {
    @Override
    public void onSelect(PlayerBoard actor) {
        matchCount = 0;
        lastIndex = 0;
    }
    public StreakRule(String internalName0, String name0, String description0, int threshold, int requiredMatches, int rarity, boolean isNegative) {
        super(internalName0, name0, description0, null, rarity, isNegative);
        this.threshold = threshold;
        this.requiredMatches = requiredMatches;
    }

    @Override
    public boolean accepts(PlayerBoard actor, int grid[][], Shape2 piece, int bounds[]) {
        if(!(actor.game.host instanceof DecayRule) && 
           !(actor.game.host instanceof DigRaceMode) &&
           !(actor.game.host instanceof TimedSpawner))
            return false;
        // Counts only an upward step that lands on threshold. With threshold 10, a move from 9 to
        // 10 adds one, while staying at 10 adds nothing.
        if(lastIndex < actor.levelLines && actor.levelLines == threshold)
            matchCount++;
        lastIndex = actor.levelLines;

        if(matchCount >= requiredMatches)
            return true;
        else
            return false;
    }

    public int matchCount;
    public int lastIndex;
    public int requiredMatches;
    public int threshold;
}
