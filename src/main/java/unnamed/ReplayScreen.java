/*
 * Screen for watching a replay. openReplay shows a waiting dialog, fetches the replay by id, and
 * then opens this screen or shows an error. onActivate builds the board view, a time label, a seek
 * slider in whole seconds and a close button, then starts playback. Each init refreshes the label
 * and slider from the replay. Escape or the close button drops the screen.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public final class ReplayScreen extends AnimatedPanel {
	private ReplayGame replay;
	private MatchView view;
	private TextLabel timeLabel;
	private Slider position;
	private Button2 closeButton;

	public ReplayScreen(ReplayGame replay) {
		this.replay = replay;
	}

	public static void openReplay(final GameScreen canvas, int id) {
		final SelectionPanel panel = canvas.openDialog(UiLayer.RING, "", SelectionPanel.emptyOptions);
		Registry.instance.fetch(id, new Callback2() {
			public void onResult(Object result) {
				canvas.releaseTile(panel);
				// The fetch result is expected to be ReplayData, and its compressed payload builds
				// the ReplayGame.
				canvas.addBlock(new ReplayScreen(new ReplayGame(((ReplayData) result).payload)));
			}

			public void onEvent(Object result, KeyCodes error) {
				canvas.releaseTile(panel);
				canvas.createTile(UiLayer.CROSS, (String) PlatformConfig.keyNames.get(error));
			}
		});
	}

	@Override
	public void onActivate() {
		view = new MatchView(CombatMode.BOARD_ONLY, replay);
		timeLabel = new TextLabel(replay.getTimeText());
		position = new Slider(0, (int) replay.getTotalTime(), 8.0f);
		position.addListener(new Listener() {
			public void handle(Component component) {
				// A seek happens only when the slider's value differs from the elapsed whole
				// seconds, so a value that init has just synced does not seek again.
				if (position.getValue() != (int) replay.getElapsedTime()) {
					replay.seek(position.getValue());
				}
			}
		});
		closeButton = new Button2("", new Listener() {
			public void handle(Component component) {
				ReplayScreen.this.canvas.dropBlock(ReplayScreen.this);
			}
		});
		EventRouter.linkCells(new Component[][] { { position, closeButton } });
		ContainerNode controls = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.3f));
		controls.addChild(timeLabel, Anchor.CENTER);
		controls.addChild(position, Anchor.CENTER);
		controls.addChild(closeButton, Anchor.CENTER);
		addChild(view, SplitLayout.CONTENT_TAG);
		addChild(new PaddedWidget(controls, 0.15f), SplitLayout.BODY_TAG);
		replay.start();
	}

	@Override
	public void init() {
		super.init();
		if (replay != null && timeLabel != null) {
			timeLabel.setText(replay.getTimeText());
			position.setValue((int) replay.getElapsedTime());
		}
	}

	@Override
	public void recomputeBounds() {
		setChild(closeButton);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public boolean navigateByKey(Component component, int key, char ch) {
		if (key == Keyboard.KEY_ESCAPE) {
			canvas.dropBlock(this);
			return true;
		}
		return super.navigateByKey(component, key, ch);
	}

	@Override
	public void onTick() {
		super.onTick();
		// Removes the replay from the task scheduler through attach.
		replay.attach();
	}
}
