package unnamed;

/**
 * Renders the total line count
 */
public final class TotalLinesValue implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		return board.totalLines;
	}
}
