/*
 * Formats gameTime as whole minutes and leftover seconds using helper-supplied format text.
 */
package unnamed;


public final class ClockText implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		return String.format(AMDDrawBuffersBlend.break__4(""), (int) obj.gameTime / 60, (obj.gameTime % 60.0f));
	}
}
