/*
 * Three single-bit int constants, each twice the previous one.
 */
package unnamed;

public interface LayoutFlags2 {
	public static final int FLAG_LOW = 4096;
	public static final int FLAG_MID = 8192;
	public static final int FLAG_HIGH = 16384;

}
