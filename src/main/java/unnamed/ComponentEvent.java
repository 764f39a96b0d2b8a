/*
 * Key event holding a key code and a character; handled starts as true.
 */
package unnamed;

public final class ComponentEvent {
	public int keyCode;
	public char keyChar;
	public boolean handled = true;

	public ComponentEvent(int keyCode, char keyChar) {
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}
}
