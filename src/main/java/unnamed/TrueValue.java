package unnamed;

/**
 * Renders the total cleared line count
 */
public final class TrueValue implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		return board.totalClearedLines;
	}
}
