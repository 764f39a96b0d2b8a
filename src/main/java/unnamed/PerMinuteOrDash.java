package unnamed;


/**
 * Renders pieces per minute, or a placeholder text
 */
public final class PerMinuteOrDash implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		if (obj.gameTime > 3.5f || (obj.getRankIndex() == 1 && obj.game.nodeIds.size() > 1))
		{
			return Math.round(60f * obj.pieceCount / (obj.gameTime));
		}
		return AMDDrawBuffersBlend.break__4("");
	}
}
