/*
 * Int constants in two groups: four levels from 0 to 3 and three modes from 0 to 2.
 */
package unnamed;

public interface ModeConstants {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;
   int MODE_ONE = 1;
   int MODE_ZERO = 0;
   int MODE_TWO = 2;
}
