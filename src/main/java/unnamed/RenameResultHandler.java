/*
 * Handles the rename prompt's answer. With the default options, a computeState of 0 means the
 * first option was picked, and then an ADD SlotSpec for base and unit is sent. The prompt tile is
 * released in either case.
 */
package unnamed;

public final class RenameResultHandler implements Listener {
	public final RenameHandler handler;

	@Override
	public void handle(Component widget) {
		if (((SelectionPanel) widget).computeState() == 0) {
			Registry.instance.send(new SlotSpec(SlotKind.ADD, handler.base, handler.unit,
					null));
		}
		this.handler.screen.releaseTile((SelectionPanel) widget);
	}

	public RenameResultHandler(RenameHandler handler) {
		this.handler = handler;
	}

}
