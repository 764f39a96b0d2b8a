/*
 * Shared integer constants, the second always one less than the first.
 */
package unnamed;

public interface LayoutConstants {
  int SLOT_COUNT = 17;

  int SLOT_ROWS = SLOT_COUNT - 1;
}
