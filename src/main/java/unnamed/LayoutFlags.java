/*
 * Groups three integer flag values as interface constants, which are implicitly public, static and
 * final.
 */
package unnamed;

public interface LayoutFlags {
   int FLAG_ONE = 65536;
   int FLAG_THREE = 4096;
   int FLAG_TWO = 131072;
}
