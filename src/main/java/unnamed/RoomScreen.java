/*
 * Screen for an active game room. On activation it registers with the Registry in the SETUP phase
 * and shows a full MatchView. Incoming payloads can show an error and return to the main menu,
 * leave when this room's NodeCallback arrives, or open a message screen for an incoming notice.
 * Key and placement hooks are passed to the view. onTick unregisters the screen and calls request
 * on the room for this player.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public final class RoomScreen extends AnimatedPanel implements PayloadAcceptor {
	public Unit me;
	public GameRoom room;
	public MatchView view;

	public RoomScreen(Unit me, GameRoom room) {
		this.me = me;
		this.room = room;
	}

	@Override
	public void onActivate() {
		Registry.instance.addEntry(this, Phase.SETUP);
		view = new MatchView(CombatMode.FULL, room);
		add(view);
	}

	public void accept(Callback payload) {
		if (payload instanceof ListenerWrapper) {
			// The error text is looked up by the wrapper's handler key. Dismissing it goes to
			// MainMenu.
			showMessage((String) PlatformConfig.keyNames.get(((ListenerWrapper) payload).handler));
			return;
		}
		if (payload instanceof NodeCallback && ((NodeCallback) payload).node == room) {
			canvas.replaceBlockDefault(this, new MenuScreen());
			return;
		}
		SlotSpec notice;
		// A message screen opens only for INCOMING notices whose sender is still known to the
		// Registry.
		if (payload instanceof SlotSpec && (notice = (SlotSpec) payload).kind == SlotKind.INCOMING
				&& Registry.instance.contains(notice.second)) {
			canvas.addBlock(new PlayerMessageScreen(notice.first, notice.label));
		}
	}

	private void showMessage(String text) {
		canvas.releaseAllTiles();
		canvas.createTileFull(UiLayer.CROSS, text, SelectionPanel.singleOptions, new Listener() {
			public void handle(Component component) {
				RoomScreen.this.canvas.releaseTile((SelectionPanel) component);
				RoomScreen.this.canvas.replaceBlockDefault(RoomScreen.this, new MainMenu());
			}
		});
	}

	@Override
	public boolean navigateByKey(Component component, int key, char ch) {
		if (key != Keyboard.KEY_ESCAPE) {
			return false;
		}
		// Escape asks for confirmation, and the screen is left for MenuScreen only when the first
		// option, index 0, is chosen.
		canvas.createTileFull(UiLayer.PANEL, "", SelectionPanel.defaultOptions, new Listener() {
			public void handle(Component component) {
				RoomScreen.this.canvas.releaseTile((SelectionPanel) component);
				if (((SelectionPanel) component).computeState() == 0) {
					RoomScreen.this.canvas.replaceBlockDefault(RoomScreen.this, new MenuScreen());
				}
			}
		});
		return true;
	}

	@Override
	public boolean canAcceptAt(Component component, int key, char ch) {
		return view.canPlace(component, key, ch);
	}

	@Override
	public boolean canAccept(Component component, int key) {
		return view.handleKey2(component, key);
	}

	@Override
	public void onChildAdded(Component component, int key) {
		view.broadcastValue(component, key);
	}

	@Override
	public void onTick() {
		super.onTick();
		Registry.instance.removeEntry(this);
		room.request(me);
	}
}
