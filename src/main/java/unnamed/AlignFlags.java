/*
 * Three single-bit int constants with values 4, 8 and 16.
 */
package unnamed;

public interface AlignFlags {
    int ALIGN_4 = 0x04;
    int ALIGN_16 = 0x10;
    int ALIGN_8 = 0x08;
}
