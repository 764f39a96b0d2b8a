/*
 * Two layout axes; CreditsScreen passes VERTICAL to BoxLayout.
 */
package unnamed;

public enum Direction {
	HORIZONTAL, VERTICAL
}
