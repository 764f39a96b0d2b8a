/*
 * Joins scoreBase and incomingLines with helper-supplied text between them.
 */
package unnamed;

public final class TotalValue implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		return obj.scoreBase + org.lwjgl.opengl.N.break_("") + obj.incomingLines;
	}
}
