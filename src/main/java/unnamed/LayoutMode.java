/*
 * Two layout sides, right and left.
 */
package unnamed;

public enum LayoutMode {
	RIGHT, LEFT
}
