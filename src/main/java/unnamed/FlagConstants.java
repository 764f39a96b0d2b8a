/*
 * Single-bit int flags, each a power of two, so they can be combined with bitwise OR and tested
 * with AND.
 */
package unnamed;

public interface FlagConstants {
    public static final int FLAG_BIT4 = 16;
    public static final int FLAG_BIT5 = 32;
    public static final int FLAG_BIT6 = 64;
    public static final int FLAG_BIT8 = 256;
    public static final int FLAG_BIT9 = 512;
    public static final int FLAG_BIT10 = 1024;
    public static final int FLAG_BIT11 = 2048;
}
