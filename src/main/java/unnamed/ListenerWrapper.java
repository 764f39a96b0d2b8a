/*
 * A Callback that keeps the KeyCodes handler given to its constructor; handle has an empty body.
 */
package unnamed;

import java.io.IOException;

public final class ListenerWrapper implements Callback
{
	public KeyCodes handler;

	@Override
	public void handle(final DataWriter buf) throws IOException {
	}

	public ListenerWrapper(final KeyCodes handler) {
		super();
		this.handler = handler;
	}
}
