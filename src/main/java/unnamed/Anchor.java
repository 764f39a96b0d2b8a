/*
 * Declares four constants, and their declaration order sets their ordinal values.
 */
package unnamed;

public enum Anchor {
	START, CENTER, END, FILL
}
