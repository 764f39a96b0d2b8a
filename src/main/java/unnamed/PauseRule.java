/*
 * A config rule that is allowed only while the board's state is SPAWNING.
 */
package unnamed;

public final class PauseRule extends ConfigEntry
{

	public PauseRule(String label, String category, String level, int type, boolean disabled)
	{
		super(label, category, level, null, type, disabled);
	}

	@Override
	public boolean isAllowed(PlayerBoard playerState)
	{
		return playerState.state == ActorKind.SPAWNING;
	}
}
