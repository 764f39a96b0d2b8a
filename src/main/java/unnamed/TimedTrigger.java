/*
 * Fires when a board enters SPAWNING: it adds the truncated game time to a stored counter keyed by
 * category prefix and entry name, then compares a stored int with seconds.
 */
package unnamed;


public final class TimedTrigger extends ConfigEntry {
   private int seconds;
   private ActorKind lastPhase;

   @Override
   public boolean isAllowed(PlayerBoard board) {
      ActorKind previous = this.lastPhase;
      this.lastPhase = board.state;
      // Repeated calls in the same phase return false, so each transition counts once.
      if (this.lastPhase == previous) {
         return false;
      } else if (board.state != ActorKind.SPAWNING) {
         return false;
      } else {
         String prefix = board.profile.category.prefix;
         SettingsStore.increment(prefix + ARBCLEvent.break__2("") + this.name, (int)board.gameTime);
         return SettingsStore.getInt(prefix + AMDDebugOutput.break__3("") + this.name) >= this.seconds;
      }
   }

   public TimedTrigger(String key, String title, String description, int seconds, int order, boolean hidden) {
      super(key, title, description, null, order, hidden);
      this.seconds = seconds;
   }
}
