/*
 * Decides whether a board qualifies by checking conditions in order and rejecting at the first one
 * that fails. It passes only for an active board in a DigRaceMode game, at rank index 1, within
 * the time limit, with at least two entries when requiresPair is set, and with no filled rows.
 */
package unnamed;

public final class MaxSizeRule extends ConfigEntry {
   public boolean requiresPair;
   public float maxDistance;

   @Override
   public boolean isAllowed(PlayerBoard board) {
      if (board.state != ActorKind.ACTIVE) {
         return false;
      } else if (!(board.game.host instanceof DigRaceMode)) {
         return false;
      } else if (board.gameTime > this.maxDistance) {
         return false;
      } else if (board.getRankIndex() != 1) {
         return false;
      } else if (this.requiresPair && board.game.entries.size() < 2) {
         return false;
      } else {
         // Any filled row rejects, and zero filled rows returns true.
         return board.countFilledRows() > 0 ? false : true;
      }
   }

   public MaxSizeRule(String key, String title, String description, float maxDistance, boolean requiresPair, int order, boolean hidden) {
      super(key, title, description, null, order, hidden);
      this.maxDistance = maxDistance;
      this.requiresPair = requiresPair;
   }
}
