package unnamed;

/**
 * Renders the multi-line bonus
 */
public final class MultiLineBonusValue implements ValueProvider
{
	public Object evaluate(PlayerBoard board)
	{
		return board.multiLineBonus;
	}
}
