package unnamed;

/**
 * Renders the combo count
 */
public final class ComboValue implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		return obj.combo;
	}
}
