/*
 * Holds two single-bit int constants: bit 16 and bit 17.
 */
package unnamed;

public interface Flags6 {
    public static final int FLAG_A = 65536;
    public static final int FLAG_B = 131072;
}
