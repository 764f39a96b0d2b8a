/*
 * Groups four integer code and flag values as interface constants, which are implicitly public,
 * static and final.
 */
package unnamed;

public interface SideFlags {
   int CODE_THREE = 3;
   int FLAG_LARGE = 65536;
   int CODE_TWO = 2;
   int CODE_ONE = 1;
}
