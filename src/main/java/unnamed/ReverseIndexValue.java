package unnamed;


/**
 * Renders nine minus the filled row count, followed by nine
 */
public final class ReverseIndexValue implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		int total = 9;
		return total - obj.countFilledRows() + EXTFramebufferBlit.break__2("") + total;
	}
}
