package unnamed;

/**
 * Renders total lines per minute once enough time has passed
 */
public final class PerMinuteRate implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		if (obj.gameTime > 3.5f)
		{
			return Math.round(60f * obj.totalLines / (obj.gameTime));
		}
		return org.lwjgl.opengl.pc.break__2("");
	}
}
