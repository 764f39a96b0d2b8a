/*
 * Single-bit int masks named by their shift, meant to be combined with OR and tested with AND.
 */
package unnamed;

public interface Flags2
{
	/**
	 * 1 << 23 equals 8388608.
	 */
	public static final int FLAG_23 = 1 << 23;
	public static final int FLAG_14 = 1 << 14;
	public static final int FLAG_10 = 1 << 10;
	public static final int FLAG_20 = 1 << 20;
	public static final int FLAG_19 = 1 << 19;
	public static final int FLAG_3 = 1 << 3;
	public static final int FLAG_17 = 1 << 17;
	public static final int FLAG_21 = 1 << 21;
	public static final int FLAG_2 = 1 << 2;
	public static final int FLAG_8 = 1 << 8;
	public static final int FLAG_16 = 1 << 16;
	public static final int FLAG_9 = 1 << 9;
	public static final int FLAG_22 = 1 << 22;
	public static final int FLAG_13 = 1 << 13;
	public static final int FLAG_7 = 1 << 7;
	public static final int FLAG_11 = 1 << 11;
	/**
	 * Same value as FLAG_17 (bit 17, 131072), so a mask test cannot tell these two apart.
	 */
	public static final int FLAG_17_ALT = 1 << 17;
	public static final int FLAG_15 = 1 << 15;
	public static final int FLAG_12 = 1 << 12;
	public static final int FLAG_18 = 1 << 18;
	public static final int FLAG_1 = 1 << 1;
}
