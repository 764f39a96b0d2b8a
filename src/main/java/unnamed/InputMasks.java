/*
 * Single-bit masks from 1 to 128, plus zero and an all-bits mask.
 */
package unnamed;

public interface InputMasks {
    int MASK_16 = 0x10;
    int MASK_128 = 0x80;
    int MASK_8 = 0x08;
    int MASK_0 = 0x00;
    int MASK_1 = 0x01;
    int MASK_32 = 0x20;
    int MASK_2 = 0x02;
    int MASK_4 = 0x04;
    int MASK_64 = 0x40;
    int MASK_ALL = 0xFFFFFFFF;
}
