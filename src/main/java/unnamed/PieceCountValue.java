package unnamed;

/**
 * Renders the number of pieces placed
 */
public final class PieceCountValue implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		return board.pieceCount;
	}
}
