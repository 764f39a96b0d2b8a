/*
 * Config entry that is allowed only while the board is ACTIVE and its gameTime is past a
 * threshold. It can also require at least two node ids in the game.
 */
package unnamed;


public final class TimeLimitGoal extends ConfigEntry {
   public float thresholdSeconds;
   public boolean requireMultiTile;

   @Override
   public boolean isAllowed(PlayerBoard board) {
      if(this.requireMultiTile && board.game.nodeIds.size() < 2) {
         return false;
      } else if(board.state == ActorKind.ACTIVE && board.gameTime > this.thresholdSeconds) {
         return true;
      } else {
         return false;
      }
   }

   public TimeLimitGoal(String name, String title, String text, float thresholdSeconds, boolean requireMultiTile, int value, boolean flag) {
      // The cast binds before / and %, so 150.7 seconds passes 2 and 30 as whole minutes and
      // seconds.
      super(name, title, text, String.format(EXTFramebufferBlit.break__2(""), (int)thresholdSeconds / 60, (int)thresholdSeconds % 60), value, flag);
      this.thresholdSeconds = thresholdSeconds;
      this.requireMultiTile = requireMultiTile;
   }
}
