package unnamed;

public final class RenameResultHandler implements Listener {
	public final RenameHandler handler;

	@Override
	public void handle(Component widget) {
		if (((PromptDialog) widget).computeState() == 0) {
			Registry.instance.send(new SlotSpec(SlotKind.ADD, handler.base, handler.unit,
					null));
		}
		this.handler.screen.releaseTile((PromptDialog) widget);
	}

	public RenameResultHandler(RenameHandler handler) {
		this.handler = handler;
	}

}
