/*
 * Three int constants with values 1, 2 and 4, each a distinct single bit.
 */
package unnamed;

public interface Flags4
{
	public static final int MODE_LOW = 2;
	public static final int MODE_HIGH = 4;
	public static final int MODE_MID = 1;
}
