/*
 * Runs one battle screen. onActivate builds a match runner for the player's unit plus session.tier
 * computer opponents, puts a shared match view on the left and an info column on the right, and
 * queues every unit. Each completed opponent setup advances tick, and once tick reaches tier + 1
 * the session timer starts and init begins to act. The flags session.done, session.blocked,
 * started and finished form the round state: init reacts to them, while escape, F2, result-panel
 * choices and incoming payloads reset them to blocked and finished. Scores are exchanged with
 * Registry, whose callbacks fill the result panel and the rank and score labels.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.lwjgl.input.Keyboard;


public final class BattleScreen extends AnimatedPanel implements LayoutVisitor, ElementListener,
		PayloadAcceptor {

	/**
	 * Session settings shared with the callbacks; its done and blocked flags are written here and
	 * read in init.
	 */
	public TaskGroup session;

	/**
	 * Set after init has scheduled the next round; while it is true, offerEscape does nothing.
	 */
	public boolean             started;
	/**
	 * True from construction until visitGoto sees the player's board go ACTIVE. init does nothing
	 * while it is true and sets it again after opening the result panel, so that panel opens once
	 * per round.
	 */
	public boolean             finished;
	/**
	 * Created in onActivate; entries maps each queued unit to its board, and the player's board is
	 * looked up with entity.
	 */
	public GameRoom   world;
	public Unit                entity;
	public TextLabel           infoLabel;
	public TextLabel           hintLabel;
	/**
	 * Counts advanceTick calls; init only proceeds when it equals session.tier + 1.
	 */
	public int tick;


	public static String describeAction(BattleScreen screen, int i, int j, float f) {
		return  screen.buildResultText(i, j, f);
	}

	/**
	 * Picks a title by case. A j of 0 gives only the session name, and an i of 0 gives the ordinal
	 * of j with the name. Otherwise the start state compares the board against f. For example,
	 * init calls it with (0, 0, 0), which takes the first branch, and a packet with x 0 and count
	 * 3 gives the ordinal of 3 followed by the name.
	 */
	private String buildResultText(int i, int j, float f) {
		if (j == 0) {
			return NVVideoCapture.break__2("") + session.name + APPLEFlushBufferRange.break_("");
		}
		if (i == 0) {
			return NVVideoCapture.break__2("")
					+ GeneralUtils.ordinalSuffix(j)
					+ APPLEFlushBufferRange.break_("")
					+ session.name
					+ NVVideoCapture.break__2("");
		}
		PlayerBoard board = ((PlayerBoard) world.entries.get(entity));
		// When matches holds, the formatted value leads and the ordinal of j closes the text;
		// otherwise only board and value are shown and j is not printed.
		if (session.startState.matches(board, f)) {
			return APPLEFlushBufferRange.break_("")
					+ session.startState.formatValue(f)
					+ NVVideoCapture.break__2("")
					+ session.startState.formatBoard(board)
					+ APPLEFlushBufferRange.break_("")
					+ NVVideoCapture.break__2("")
					+ GeneralUtils.ordinalSuffix(j)
					+ APPLEFlushBufferRange.break_("");
		}
		return NVVideoCapture.break__2("")
				+ session.startState.formatBoard(board)
				+ APPLEFlushBufferRange.break_("")
				+ session.startState.formatValue(f)
				+ NVVideoCapture.break__2("");
	}

	/**
	 * Re-runs registerHandlers so the rank and score labels are refreshed after a result has been
	 * sent.
	 */
	public static void finishTurn(BattleScreen screen) {
		screen.registerHandlers();
	}

	@Override
	public boolean navigateByKey(Component component, int activeState, char modifiers) {
		// Escape is consumed (returns true) whether or not offerEscape shows anything; other keys
		// fall through.
		if (activeState == Keyboard.KEY_ESCAPE) {
			offerEscape();
			return true;
		}
		return false;
	}

	public static void advanceTick(BattleScreen screen) {
		screen.incrementTick();
	}

	/**
	 * All eight accessors return the same canvas; the anonymous listeners below reach it through
	 * them.
	 */
	public static GameScreen getInfoPanel(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel2(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel3(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel4(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel5(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel6(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel7(BattleScreen screen) {
		return screen.canvas;
	}

	public static GameScreen getInfoPanel8(BattleScreen screen) {
		return screen.canvas;
	}

	private void incrementTick() {
		tick++;
		// Equality rather than >= means the timer starts on exactly one call, the (tier + 1)-th;
		// with tier 2 that is the third call.
		if (tick == session.tier + 1) {
			session.startTimer();
			session.update((PlayerBoard) world.entries.get(entity));
		}
	}

	@Override
	public void onAttach(ContainerNode boxContainer) {
		// Splits the container horizontally. The shared match view takes the left 75%, and every
		// other child starts at 75% of the width with the remaining 25%. For a width of 800 at x 0
		// the view spans 0 to 600 and the others 600 to 800, all at full height.
		for (Component component : boxContainer.children) {
			float offset = component == BattleState.sharedHandler
					? 0 : (boxContainer.width * 0.75F);
			float size = boxContainer.width * (component == BattleState.sharedHandler
					? 0.75F : 0.25F);
			component.setPosition(boxContainer.x + offset, boxContainer.y);
			component.setSize(size, boxContainer.height);
		}
	}

	@Override
	public boolean canAccept(Component component, int elapsed) {
		// Input checks go straight to the shared match view.
		return BattleState.sharedHandler.handleKey2(component, elapsed);
	}

	@Override
	public void onDetach(ContainerNode konttiBox) {
	}

	@Override
	public void onChildAdded(Component component, int count) {
		BattleState.sharedHandler.broadcastValue(component, count);
	}

	@Override
	public void visitInt(int count) {
	}

	@Override
	public void visitShort() {
	}

	@Override
	public void visitFloat() {
	}

	@Override
	public void visitEffect(ConfigEntry requirement) {
		// Only the player's board is told about a changed requirement.
		session.onRequirementChanged(((PlayerBoard) world.entries.get(entity)),
				requirement);
	}

	@Override
	public void visitFor() {
	}

	@Override
	public void visitGoto() {
		// ACTIVE clears finished so init can later open the result panel, and starts the timer.
		// READY pushes an update for the board, and other states are ignored.
		switch (((PlayerBoard) world.entries.get(entity)).state) {
			default:
				break;
			case ACTIVE:
				finished = false;
				session.startTimer();
				session.printLabelDebug();
				break;
			case READY:
				while (true) {
					session.update(((PlayerBoard) world.entries.get(entity)));
					break;
				}
		}
	}

	@Override
	public void visitCharStart() {
	}

	@Override
	public void visitFrame(int count) {
	}

	@Override
	public void visitSwitch(Unit entity, int count, int[] indices) {
	}

	@Override
	public void visitScale(int count, int index, float multiplier) {
	}

	@Override
	public void visitDone() {
	}

	@Override
	public void visitBranch(Shape2 spec) {
	}

	@Override
	public void flush() {
	}

	@Override
	public void visitCatch() {
	}

	@Override
	public void visitElse() {
	}

	@Override
	public void visitIndices(int[] indices) {
	}

	@Override
	public void visitConst() {
	}

	@Override
	public void visitClassStart() {
	}

	@Override
	public void visitNew() {
	}

	@Override
	public void visitThis() {
	}

	@Override
	public void visitTry() {
	}

	@Override
	public void onTick() {
		// Each tick drops this screen from the registry and requests every unit in the world; the
		// null checks let a tick run while world or its entries are not set.
		super.onTick();
		Registry.instance.removeEntry(this);
		if (world != null && world.entries != null) {
			for (Iterator<Unit> it = world.entries.keySet().iterator(); it.hasNext(); ) {
				Unit unit = it.next();
				world.request(unit);
			}
		}
		session.logElapsed();
	}

	private void registerHandlers() {
		// Asks the registry for the player's standing in this session. A nonzero rank goes to
		// infoLabel as an ordinal, and when rows come back the formatted score goes to hintLabel.
		// Failures leave both labels unchanged.
		Registry.instance.sendTo(entity, session,
				new Callback2() {
							@Override
							public void onResult(Object obj) {
								applyResult((ExtraRecord) obj);
							}

							@Override
							public void onEvent(Object obj, KeyCodes error) {
								onFailed((ExtraRecord) obj, error);
							}

							public void onFailed(ExtraRecord snapshot, KeyCodes error) {
							}

							public void applyResult(ExtraRecord snapshot) {
								if (snapshot.rank != 0) {
									infoLabel.setText(
											GeneralUtils.ordinalSuffix(snapshot.rank));
								}
								if (!snapshot.rows.isEmpty()) {
									hintLabel.setText(session.startState.formatTotal(snapshot.score));
								}
							}
						}
		);
	}

	public void offerEscape() {
		// Once a round has started the escape menu is not offered.
		if (started) {
			return;
		}
		canvas.createTileFull(
				UiLayer.PANEL,
				APPLEFlushBufferRange.break_(""),
				SelectionPanel.defaultOptions,
				new Listener() {

					@Override
					public void handle(Component component) {
						// Choice 1 just closes the menu, and choice 0 closes it and swaps this
						// screen for a MenuScreen; other values leave it open.
						switch (((SelectionPanel) component).computeState()) {
							default:
								break;
							case 1:
								getInfoPanel8(BattleScreen.this).releaseTile((SelectionPanel) component);
								break;
							case 0:
								while (true) {
									getInfoPanel7(BattleScreen.this).releaseTile((SelectionPanel) component);
									getInfoPanel5(BattleScreen.this).replaceBlockDefault(BattleScreen.this, new MenuScreen());
									break;
								}
						}
					}
				}

		);
	}

	@Override
	public void init() {
		super.init();
		// The guards let init act only after all units are queued (tick equals tier + 1) and while
		// finished is false; each returns before any world state changes.
		if (isFinished()) {
			return;
		}
		if (tick != (session.tier + 1)) {
			return;
		}
		if (finished) {
			return;
		}
		// A blocked session marks the player's node with 2, resets a world still deciding, and
		// clears done so the next pass does not treat the round as done.
		if (session.blocked) {
			world.nodeIds.put(world.entries.get(entity), 2);
			if (world.stage == Stage.DECIDING) {
				world.reset();
			}
			session.done = false;
			return;
		}
		// A done session marks the node with 1. Unless the world is scheduling, every ACTIVE or
		// READY board is sent back to SPAWNING before the reset, and boards in other states are
		// left as they are.
		if (session.done) {
			world.nodeIds.put(world.entries.get(entity), 1);
			if (world.stage != Stage.SCHEDULING) {
				for (Iterator<PlayerBoard> it = world.entries.values().iterator(); it.hasNext(); ) {
					PlayerBoard board = it.next();
					if (board.state != ActorKind.ACTIVE && board.state != ActorKind.READY) {
						continue;
					}
					board.setState(ActorKind.SPAWNING);
				}
				world.reset();
			}
			// The started flag makes scheduling and the label print happen once per round.
			if (!started) {
				world.scheduleNext();
				session.printLabel();
				started = true;
			}
			// The result panel opens only after more than 0.8 seconds have passed since
			// world.lastTick.
			if (GeneralUtils.currentTimeSeconds() > world.lastTick + 0.8F
					&& !finished) {
				session.register(entity.category);
				canvas.releaseAllTiles();
				final SelectionPanel optionsPanel =
						canvas.createTileFull(
								UiLayer.PANEL,
								buildResultText(0, 0, 0.0F),
								SelectionPanel.leftOptions,
								new Listener() {

											@Override
											public void handle(Component component) {
												// The panel is released before the choice is read,
												// so every choice closes it. Choice 1 returns the
												// round to the blocked, finished state with the
												// world flushed, and choice 2 leaves for the menu
												// screen.
												getInfoPanel(BattleScreen.this).releaseTile((SelectionPanel) component);
												switch (((SelectionPanel) component).computeState()) {
													default:
														break;
													case 1:
														while (true) {
															session.done = false;
															session.blocked = true;
															finished = true;
															world.flush();
															session.done = false;
															session.blocked = true;
															started = false;
															finished = true;
															// lastTick becomes the current time less the world
															// time plus 0.5, the same value the F2 handler
															// writes.
															world.lastTick = (GeneralUtils.currentTimeSeconds() - world.getTime()) + 0.5;
															return;
														}
													case 2:
														getInfoPanel3(BattleScreen.this).replaceBlockDefault(BattleScreen.this, new MenuScreen());
														break;
												}
											}
										}
				);
				// For a unit with an index the panel is disabled in RING style until the registry
				// answers; either callback restores PANEL style and enables it.
				if (!entity.hasNoIndex()) {
					optionsPanel.setStyle(UiLayer.RING);
					optionsPanel.disable();
					PlayerBoard board = ((PlayerBoard) world.entries.get(entity));
					byte[] result;
					// A failure while reading the world bytes is rethrown with the session name,
					// both flags and the board state attached.
					try {
						result = world.getBytes();
					} catch (RuntimeException t) {
						throw new RuntimeException(
								NVVideoCapture.break__2("")
										+ session.name
										+ APPLEFlushBufferRange.break_("")
										+ started
										+ NVVideoCapture.break__2("")
										+ finished
										+ APPLEFlushBufferRange.break_("")
										+ ((PlayerBoard) world.entries.get(entity)).state, t
						);
					}
					// Sends the board totals and world bytes. On success the panel title becomes
					// the placing from buildResultText and the labels are refreshed; on failure a
					// dialog shows the error's key name.
					Registry.instance.sendBlock(
							entity,
							session,
							board.gameTime,
							board.pieceCount,
							board.multiLineBonus,
							board.totalClearedLines,
							board.totalLines,
							result,
							new Callback2() {
										@Override
										public void onResult(Object obj) {
											onSuccess(((StatePacket) obj));
										}

										@Override
										public void onEvent(Object obj, KeyCodes error) {
											onError(((StatePacket) obj), error);
										}

										public void onSuccess(StatePacket packet) {
											optionsPanel.setStyle(UiLayer.PANEL);
											optionsPanel.enable();
											optionsPanel.setTitle(describeAction(BattleScreen.this, packet.x,
													packet.count, packet.scale));
											finishTurn(BattleScreen.this);
										}

										public void onError(StatePacket packet, KeyCodes error) {
											optionsPanel.setStyle(UiLayer.PANEL);
											optionsPanel.enable();
											getInfoPanel4(BattleScreen.this)
													.openDialog(
															UiLayer.CROSS,
															org.lwjgl.opengl.N.break_("")
																	+ (String) PlatformConfig.keyNames.get(error),
															SelectionPanel.singleOptions
													);
										}
									}
					);
				}
				// Set whether or not anything was sent, so the panel is created once until
				// visitGoto clears the flag.
				finished = true;
			}
		} else {
			PlayerBoard board;
			// Before the player's board exists there is nothing to check.
			if ((board = ((PlayerBoard) world.entries.get(entity))) == null) {
				return;
			}
			session.check(board);
		}
	}

	/**
	 * Replaces all tiles with one message; when close is true, dismissing it also swaps this
	 * screen for the main menu.
	 */
	public void showMessage(String text, final boolean close) {
		canvas.releaseAllTiles();
		canvas.createTileFull(
				UiLayer.CROSS,
				text,
				SelectionPanel.singleOptions,new Listener() {
							@Override
							public void handle(Component component) {
								getInfoPanel2(BattleScreen.this).releaseTile((SelectionPanel) component);
								if (close) {
									getInfoPanel6(BattleScreen.this).replaceBlockDefault(BattleScreen.this, new MainMenu());
								}
							}
						}
		);
	}

	@Override
	public void accept(Callback payload) {
		// A ListenerWrapper payload shows its handler's key name in a message that closes to the
		// main menu, then resets and reschedules the round.
		if (payload instanceof ListenerWrapper) {
			ListenerWrapper param = (ListenerWrapper) payload;
			canvas.releaseAllTiles();
			showMessage((String) PlatformConfig.keyNames.get(param.handler), true);
			session.done = false;
			session.blocked = true;
			world.reset();
			world.scheduleNext();
			return;
		}
		SlotSpec camp;
		// Only incoming slot specs whose second value the registry contains open a message screen;
		// other payloads are ignored.
		if (payload instanceof SlotSpec
				&& (camp = (SlotSpec) payload).kind == SlotKind.INCOMING
				&& Registry.instance.contains(camp.second)) {
			canvas.addBlock(new PlayerMessageScreen(camp.first, camp.label));
		}
	}

	@Override
	public boolean canAcceptAt(Component component, int x, char y) {
		// F2 during DECIDING abandons the round with the same flag reset as choice 1 of the result
		// panel, but it resets rather than flushes the world. Other keys go to the match view.
		if (x == Keyboard.KEY_F2 && world.stage == Stage.DECIDING) {
			session.done = false;
			session.blocked = true;
			started = false;
			finished = true;
			world.reset();
			world.lastTick = (GeneralUtils.currentTimeSeconds() - world.getTime()) + 0.5;
			return true;
		}
		return BattleState.sharedHandler.canPlace(component, x, y);
	}

	@Override
	public void visitIfStart() {
	}

	@Override
	public void onActivate() {
		// Starts from the blocked, finished state, as the constructor does, so init stays idle
		// until the queued units report back.
		session.done = false;
		session.blocked = true;
		started = false;
		finished = true;
		Registry.instance.addEntry(this, Phase.SETUP);
		// The requirements are copied into a new list for the runner.
		world = new MatchRunner(session.category, entity,
				new LinkedList<>(session.allRequirements), true);
		world.depth = session.priority;
		CombatMode mode;
		BattleScreen screen;
		// A tier above zero selects SOLO mode and zero selects LEFT_ONLY; both branches use this
		// screen.
		if (session.tier > 0) {
			mode = CombatMode.SOLO;
			screen = this;
		} else {
			mode = CombatMode.LEFT_ONLY;
			screen = this;
		}
		// The view is stored in a static field shared with onAttach and the input handlers, so
		// only one battle's view is reachable at a time.
		BattleState.sharedHandler = new MatchView(mode, screen.world);
		// Builds the right-hand column top to bottom: spacer, title, spacer, description, spacer,
		// a heading with infoLabel, one row per visible requirement, then a heading with
		// hintLabel.
		ContainerNode konttiBox = new ContainerNode(
				new BoxLayout(Direction.VERTICAL, 0));
		konttiBox.add(new Position(0, 0.3F));
		TextLabel label = new TextLabel(NVVideoCapture.break__2("") + session.name
				+ APPLEFlushBufferRange.break_(""),
				Alignment.CENTER, true);
		label.setAlign(Align.MIDDLE_LEFT);
		konttiBox.addChild(label, Anchor.FILL);
		konttiBox.add(new Position(0, 0.1F));
		label = new TextLabel(session.description, Alignment.LEFT, true);
		label.setAlign(Align.MIDDLE_LEFT);
		konttiBox.addChild(label, Anchor.FILL);
		konttiBox.add(new Position(0, 0.4F));
		konttiBox.addChild(new TextLabel(NVVideoCapture.break__2(""), Alignment.RIGHT),
				Anchor.FILL);
		konttiBox.addChild(infoLabel = new TextLabel("", Alignment.TOP),
				Anchor.FILL);
		konttiBox.add(new Position(0, 0.4F));
		registerHandlers();
		for (Iterator<ConfigEntry> it = session.allRequirements
				.iterator(); it.hasNext(); ) {
			ConfigEntry requirement = it.next();
			ConfigEntry requirement2;
			Component panel;
			// Hidden requirements, and those whose createPanel returns null, get no row.
			if ((requirement2 = requirement).visible
					&& (panel = requirement2.createPanel()) != null) {
				konttiBox.addChild(panel, Anchor.FILL);
				konttiBox.add(new Position(0, 0.4F));
			}
		}
		konttiBox.addChild(new TextLabel(APPLEFlushBufferRange.break_(""), Alignment.RIGHT),
				Anchor.FILL);
		konttiBox.addChild(hintLabel = new TextLabel("", Alignment.TOP),
				Anchor.FILL);
		hintLabel.setWrap(true);
		setListener(this);
		addChild(BattleState.sharedHandler, SplitLayout.MARGIN_TAG);
		addChild(new PaddedWidget(
				new FramedPanel(konttiBox, 0.2F, 0f, false, FrameStyle.SOLID, true),
				0.015F * width, 0, 0, 0
						), SplitLayout.FOOTER_TAG);
		// The player is queued first with a PlayerReadyCallback. Then comes one unit per tier,
		// each built from the next tip and given a DifficultyCallback that advances tick.
		world.enqueueWith(entity, false, null,
				new PlayerReadyCallback(this));
		for (int i = 0; i < session.tier; i += 1) {
			TipRotator tip = TipRotator.nextTip();
			world.enqueueWith(
					new Unit(tip.title, Key.ARROWS, -1, new LinkedHashSet<>(),
							tip.text, 0, -1L, null, null),
					false,
					null,
					new DifficultyCallback(this)
			);
		}
	}

	/**
	 * Only stores the unit and session and sets the idle flags; the world and layout are built in
	 * onActivate.
	 */
	public BattleScreen(Unit entity, TaskGroup session) {
		this.session = session;
		this.entity = entity;
		this.session.done = false;
		this.session.blocked = true;
		started = false;
		finished = true;
	}
}
