/*
 * Holds a single int constant, 0x80000000, which equals Integer.MIN_VALUE.
 */
package unnamed;

public interface Sentinel {
  int NEGATIVE_SENTINEL = 0x80000000;
}
