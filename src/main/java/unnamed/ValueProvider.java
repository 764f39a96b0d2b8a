/*
 * Turns a player board into one value; each provider reads different fields.
 */
package unnamed;

public interface ValueProvider
{
	Object evaluate(PlayerBoard obj);
}
