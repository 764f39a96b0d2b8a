/*
 * Small integer constants from 0 to 12, plus the two top bits, 30 and 31.
 */
package unnamed;

public interface StyleFlags {
    int FLAG_0 = 0;
    int FLAG_5 = 5;
    int FLAG_3 = 3;
    int FLAG_6 = 6;
    int FLAG_BIT_30 = 0x40000000;
    int FLAG_4 = 4;
    int FLAG_7 = 7;
    int FLAG_12 = 12;
    int FLAG_2 = 2;
    int FLAG_10 = 10;
    int FLAG_11 = 11;
    int FLAG_BIT_31 = 0x80000000;
    int FLAG_8 = 8;
    int FLAG_1 = 1;
}
