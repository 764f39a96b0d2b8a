/*
 * Integer constants shared by implementers. Each name repeats its value in decimal, and the values
 * fall into groups around 0x000, 0x100 to 0x300, and 0x12000.
 */
package unnamed;

public interface PrimitiveFlags {
    int PRIMITIVE_256 = 0x0100;
    int PRIMITIVE_73728 = 0x12000;
    int PRIMITIVE_5 = 0x05;
    int PRIMITIVE_768 = 0x0300;
    int PRIMITIVE_258 = 0x0102;
    int PRIMITIVE_73729 = 0x12001;
    int PRIMITIVE_73984 = 0x12100;
    int PRIMITIVE_4 = 0x04;
    int PRIMITIVE_260 = 0x0104;
    int PRIMITIVE_512 = 0x0200;
    int PRIMITIVE_257 = 0x0101;
    int PRIMITIVE_7 = 0x07;
    int PRIMITIVE_73730 = 0x12002;
    int PRIMITIVE_3 = 0x03;
    int PRIMITIVE_259 = 0x0103;
    int PRIMITIVE_261 = 0x0105;
    int PRIMITIVE_2 = 0x02;
    int PRIMITIVE_73731 = 0x12003;
    int PRIMITIVE_1 = 0x01;
}
