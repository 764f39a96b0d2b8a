/*
 * Two key settings; each constant's prefix is its own name, e.g. "ARROWS".
 */
package unnamed;

public enum Key
{
    ARROWS,
    WASD;

    public final String prefix = name();
}
