/*
 * Two int constants, with the values 1 and 2, available to any implementing class.
 */
package unnamed;

public interface Constants {
	public static final int TWO = 2;
	public static final int ONE = 1;
}
