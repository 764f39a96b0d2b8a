/*
 * Accepts both attach and detach callbacks and ignores them completely.
 */
package unnamed;

public final class NoOpListener implements ElementListener {
	public void onDetach(ContainerNode node) {
	}

	public void onAttach(ContainerNode node) {
	}
}
