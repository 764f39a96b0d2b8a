/*
 * Named integer levels from 0 to 6; LEVEL_NONE and LEVEL_OFF share the value 0.
 */
package unnamed;

public interface Levels {

	public static final int LEVEL_NONE = 0, LEVEL_OFF = 0, LEVEL_ONE = 1, LEVEL_LOW = 2, LEVEL_MID = 3, LEVEL_HIGH = 4, LEVEL_MAX = 5, LEVEL_TOP = 6;

}
