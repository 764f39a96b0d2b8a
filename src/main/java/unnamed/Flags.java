/*
 * Holds a shared integer constant, NONE, whose value is zero.
 */
package unnamed;

public interface Flags {
	public static final int NONE = 0;
}
