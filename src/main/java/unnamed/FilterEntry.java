/*
 * Config entry that passes null as the fourth superclass value and allows any board exactly when
 * GameScreen.keySequenceMatched is set.
 */
package unnamed;

public final class FilterEntry extends ConfigEntry
{

	public FilterEntry(String label, String category, String level, int type, boolean disabled)
	{
		super(label, category, level, null, type, disabled);
	}

	@Override
	public boolean isAllowed(PlayerBoard playerState)
	{
		return GameScreen.keySequenceMatched;
	}
}
