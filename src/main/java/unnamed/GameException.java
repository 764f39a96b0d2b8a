/*
 * A final, unchecked exception built with no arguments; its message is computed by a static call.
 */
package unnamed;

public final class GameException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public GameException() {
		super(org.lwjgl.opengl.gC.break__3(""));
	}
}
