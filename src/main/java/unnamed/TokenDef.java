/*
 * Creates a ConfigEntry whose fourth constructor argument is always null.
 */
package unnamed;

public final class TokenDef extends ConfigEntry
{

	public TokenDef(String label, String category, String level, int type, boolean disabled)
	{
		super(label, category, level, null, type, disabled);
	}
}
