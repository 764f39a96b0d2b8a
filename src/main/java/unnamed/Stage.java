/*
 * Stages of a game room; sorting in the standings panel is enabled only in DECIDING and
 * SCHEDULING.
 */
package unnamed;

public enum Stage {
    IDLE,
    PREPARING,
    DECIDING,
    SCHEDULING
}
