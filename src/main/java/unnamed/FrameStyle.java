/*
 * Three frame styles: none, solid, or shadow.
 */
package unnamed;

public enum FrameStyle {
	NONE, SOLID, SHADOW
}
