/*
 * Callback that writes a display form of an int into a TextLabel.
 */
package unnamed;

public interface LabelFormatter {
    void format(int p0, TextLabel p1);
}
