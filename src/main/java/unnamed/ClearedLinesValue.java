package unnamed;

/**
 * Renders the total cleared line count
 */
public final class ClearedLinesValue implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		return board.totalClearedLines;
	}
}
