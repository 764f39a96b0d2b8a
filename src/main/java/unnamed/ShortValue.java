package unnamed;

public final class ShortValue implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		return obj.getTeamIndex();
	}
}
