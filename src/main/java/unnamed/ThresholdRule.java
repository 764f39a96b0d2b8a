/*
 * A rule that can pass only on the call where board.state has just changed to ACTIVE, and only in
 * games with more than one entry. Each such call increments a stored counter keyed by the category
 * prefix, a fixed string and the rule name. It then passes when the stored value it reads back is
 * at least minCount.
 */
package unnamed;


public final class ThresholdRule extends ConfigEntry {
   private int minCount;
   private ActorKind lastPhase;

   @Override
   public boolean isAllowed(PlayerBoard board) {
      ActorKind previous = this.lastPhase;
      // lastPhase is updated before any check, so a repeated state returns false and the next
      // change is still detected even when earlier calls rejected.
      this.lastPhase = board.state;
      if (this.lastPhase == previous) {
         return false;
      } else if (board.state != ActorKind.ACTIVE) {
         return false;
      } else if (board.game.entries.size() > 1) {
         String prefix = board.profile.category.prefix;
         // The increment comes before the comparison, so every qualifying change is counted,
         // including the ones that return false.
         SettingsStore.increment(prefix + ARBCLEvent.break__2("") + this.name, 1);
         prefix = board.profile.category.prefix;
         return SettingsStore.getInt(prefix + AMDDebugOutput.break__3("") + this.name) >= this.minCount;
      } else {
         return false;
      }
   }

   public ThresholdRule(String key, String title, String description, int minCount, int order, boolean hidden) {
      super(key, title, description, null, order, hidden);
      this.minCount = minCount;
   }
}
