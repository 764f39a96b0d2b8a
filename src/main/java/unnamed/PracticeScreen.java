/*
 * A practice match screen: onActivate builds a unit for each Key, runs them in a MatchRunner shown
 * through a MatchView, marks each READY when its enqueue succeeds, and adds playerCount extra
 * entries built from rotating tips. accept handles TypedPayload callbacks to tune progress, a 0..1
 * difficulty pushed to every AiPlayer and stored as an integer setting. Key handling goes to the
 * MatchView except Escape, which opens a menu, and F2 during DECIDING, which resets the round.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;

import daldador.bass.utils.m;
import org.lwjgl.input.Keyboard;

public final class PracticeScreen extends AnimatedPanel implements PayloadAcceptor {
	public float progress;
	public boolean active2;

	public MatchView inputHandler;
	public GameRoom world;

	public Unit[] entities;

	public Key[] units;
	public int playerCount;
	public ActionSelector config;

	public PracticeScreen(int playerCount, float progress, boolean active2, ActionSelector config, Key... units) {
		this.playerCount = playerCount;
		this.progress = progress;
		this.active2 = active2;
		this.config = config;
		this.units = units;
	}

	@Override
	public void onActivate() {
		entities = new Unit[units.length];
		for (int i = 0; i < units.length; i++) {
			entities[i] = new Unit(units[i]);
		}
		world = new MatchRunner(config, entities);
		// Two units give LEFT_ONLY; otherwise HIDDEN when extra entries are added, and EMPTY when
		// playerCount is 0.
		inputHandler = new MatchView(units.length == 2 ? CombatMode.LEFT_ONLY : (playerCount > 0 ? CombatMode.HIDDEN : CombatMode.EMPTY), world);
		add(inputHandler);

		for (Unit h : entities) {
			world.enqueueWith(h, false, null, new Callback2() {
				@Override
				public void onResult(Object result) {
					final PlayerBoard player = (PlayerBoard) result;
					player.setState(ActorKind.READY);
				}

				@Override
				public void onEvent(Object result, KeyCodes interruptType) {
				}
			});
		}
		for (int i = 0; i < playerCount; i++) {
			TipRotator b1 = TipRotator.nextTip();
			// Each extra entry takes its title and text from the next tip and uses the arrow keys.
			world.enqueue(new Unit(b1.title, Key.ARROWS, -1, new LinkedHashSet<Key>(), b1.text, 0, -1, null, null));
		}
		world.addEntry(this, Phase.SETUP);
	}

	@Override
	public void accept(Callback d) {
		if (d instanceof TypedPayload) {
			TypedPayload c = (TypedPayload) d;
			switch (c.kind) {
			case SCHEDULING:
				// Progress rises by 0.01 when any of this screen's own units has node id 1, and
				// falls by 0.02 otherwise; the containsKey check keeps the Integer unboxing from
				// meeting null.
				boolean anyFirst = false;
				for (final Unit h : entities) {
					if (world.nodeIds.containsKey(world.entries.get(h))
							&& ((Integer) world.nodeIds.get(world.entries.get(h))) == 1) {
						anyFirst = true;
					}
				}
				if (anyFirst) {
					adjustProgress(0.01f);
				} else {
					adjustProgress(-0.02f);
				}
				break;
			case PREPARING:
				// Pushes the current progress to every AiPlayer entry.
				for (PlayerBoard player : (Collection<PlayerBoard>) world.entries.values()) {
					if (player instanceof AiPlayer)
						((AiPlayer) player).setDifficulty(progress);
				}
				break;
			}
		}
	}

	public void showMenu() {
		canvas.createTileFull(UiLayer.PANEL, m.break_(""),
				SelectionPanel.defaultOptions, new Listener() {
					@Override
					public void handle(Component b) {
						// State 0 releases the menu tile and replaces this screen with a
						// ProgressionScreen; state 1 only releases the tile.
						switch (((SelectionPanel) b).computeState()) {
						case 0:
							getInputSource(PracticeScreen.this).releaseTile((SelectionPanel) b);
							PracticeScreen.getInputOwner(PracticeScreen.this).replaceBlockDefault(
									PracticeScreen.this, new ProgressionScreen());
							break;
						case 1:
							getInputHandler(PracticeScreen.this).releaseTile((SelectionPanel) b);
							break;
						}
					}
				});
	}

	@Override
	public boolean navigateByKey(Component b, int key, char c) {
		switch (key) {
		case Keyboard.KEY_ESCAPE:
			showMenu();
			return true;
		}
		return false;
	}

	@Override
	public boolean canAcceptAt(Component b, int key, char c) {
		// F2 while a round runs starts it again
		if (key == Keyboard.KEY_F2 && world.stage == Stage.DECIDING) {
			world.reset();
			world.lastTick = GeneralUtils.currentTimeSeconds() - world.getTime() + 0.5d;
			return true;
		}
		return inputHandler.canPlace(b, key, c);
	}

	@Override
	public boolean canAccept(Component b, int key) {
		return inputHandler.handleKey2(b, key);
	}

	@Override
	public void onChildAdded(Component b, int key) {
		inputHandler.broadcastValue(b, key);
	}

	private void adjustProgress(float dProgress) {
		// No adjustment without extra entries or when active2 is false.
		if (playerCount == 0 || !active2) {
			return;
		}
		// Steps are applied in p^(2/3) space: progress 0.125 maps to 0.25, plus 0.01 gives 0.26,
		// and 0.26^1.5 is about 0.133; the result is clamped to 0..1.
		progress = GeneralUtils
				.clampFloat((float) Math
						.pow(Math.pow(progress, 0.66666666666666666) + dProgress, 1.5),
						0, 1);
		// A negative sum, such as progress 0 with a step of -0.02, makes Math.pow return NaN; any
		// NaN left here is reset to 0.
		if (Float.isNaN(progress)) {
			progress = 0;
		}
		// Stores p^(2/3) scaled into 0..399: progress 1 stores 399 and progress 0.125 stores 99.
		SettingsStore.setInt(org.lwjgl.opengl.y.break_(""), (int) (Math.pow(progress, 0.66666666666666666) * 399.9999));
		for (PlayerBoard player : (Collection<PlayerBoard>) world.entries.values()) {
			if (player instanceof AiPlayer)
				((AiPlayer) player).setDifficulty(progress);
		}
	}

	public static GameScreen getInputHandler(PracticeScreen b) {
		return b.canvas;
	}

	public static GameScreen getInputOwner(PracticeScreen e) {
		return e.canvas;
	}

	public static GameScreen getInputSource(PracticeScreen screens) {
		return screens.canvas;
	}

	@Override
	public void onTick() {
		super.onTick();
		// Skips requests while world or its entries are not yet set.
		if (world == null || world.entries == null) {
			return;
		}
		for (final Unit h : (Collection<Unit>) world.entries.keySet()) {
			world.request(h);
		}
	}
}
