/*
 * Formats gameTime as minutes and seconds only when the rank index is 1, and returns other helper
 * text otherwise.
 */
package unnamed;

import org.lwjgl.opengl.Xc;

/**
 * Formats elapsed clock text in min:sec
 */
public final class ClockTextFormatter implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		if (board.getRankIndex() == 1)
		{
			return String.format(AMDDrawBuffersBlend.break__4(""), (int) board.gameTime / 60, (board.gameTime % 60.0f));
		}
		return Xc.break_("");
	}
}
