/*
 * Four named colours, each with a label and red, green and blue float components between 0 and 1.
 */
package unnamed;

public enum Component2 {
	RED("", 1.0f, 0.25f, 0.25f),
	BLUE("", 0.3f, 0.5f, 1.0f),
	GREEN("", 0.25f, 0.9f, 0.25f),
	YELLOW("", 1.0f, 0.9f, 0.2f);

	public final String label;
	public final float red, green, blue;

	private Component2(String label, float red, float green, float blue) {
		this.label = label;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
