/*
 * Two shared integer limits; MAX_VALUE is exactly twice MAX.
 */
package unnamed;

public interface Limits {
	public static final int MAX_VALUE = 0x10000;
    public static final int MAX = 32768;
}
