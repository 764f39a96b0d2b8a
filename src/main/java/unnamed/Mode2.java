/*
 * Three int constants, NONE 0, FIRST 1 and SECOND 2, shared through an interface.
 */
package unnamed;

public interface Mode2 {
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int NONE = 0;
}
