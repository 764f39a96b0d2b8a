/*
 * A ConfigEntry that is allowed only when the stage is DECIDING, the board's rank index is 2, the
 * game has more than six entries and gameTime strictly exceeds threshold.
 */
package unnamed;

public final class ThresholdRule4
  extends ConfigEntry
{
  public float threshold;
  
  public ThresholdRule4(String key, String name, String description, float threshold, int value, boolean flag)
  {
    super(key, name, description, null, value, flag);
    this.threshold = threshold;
  }
  
  @Override
  public boolean isAllowed(PlayerBoard board)
  {
    if ((board.game.stage == Stage.DECIDING) && (board.getRankIndex() == 2) && (board.game.entries.size() > 6) && (board.gameTime > this.threshold)) {
      return true;
    }
    return false;
  }
}
