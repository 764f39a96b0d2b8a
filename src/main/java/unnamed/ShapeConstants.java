/*
 * Four consecutive int constants, 0x10400 to 0x10403.
 */
package unnamed;

public interface ShapeConstants {
    int SHAPE_3 = 0x10403;
    int SHAPE_0 = 0x10400;
    int SHAPE_2 = 0x10402;
    int SHAPE_1 = 0x10401;
}
