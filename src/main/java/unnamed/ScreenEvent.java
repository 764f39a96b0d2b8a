/*
 * Two outcomes a screen can report: confirmed or cancelled.
 */
package unnamed;

public enum ScreenEvent {
    CONFIRMED,
    CANCELLED
}
