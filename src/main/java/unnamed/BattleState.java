/*
 * Runs one challenge round for a TaskGroup. onActivate builds the MatchRunner model, the static
 * shared MatchView and a side column describing the task, then enqueues the local unit and
 * source.tier opponents. Ready reports raise tick through notifyPlayerReady, and init stops early
 * until tick equals tier + 1. After that, init either ends the round when source.done is set,
 * showing a result panel about 0.8 seconds later, or asks source.check whether the local board is
 * blocked. Key input goes to the escape menu, the F2 shortcut or the shared MatchView.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.input.Keyboard;


public final class BattleState extends AnimatedPanel implements LayoutVisitor, ElementListener {
	public TaskGroup source;
	public GameRoom model;
	/**
	 * Static, so every instance shares it; each onActivate replaces it, and onAttach compares
	 * children against it to choose the wide slot.
	 */
	public static MatchView sharedHandler;
	public Unit unitKey;
	/**
	 * Ready reports received so far; the round runs only while this equals source.tier + 1 (for
	 * tier 2, three reports).
	 */
	public int tick;
	/**
	 * Set once the end-of-round work has run; it also makes showMenu do nothing.
	 */
	public boolean finished;
	/**
	 * Set when the result panel is shown, so init never builds a second one.
	 */
	public boolean actionQueued;

	@Override
	public void init() {
		super.init();
		if (tick != source.tier + 1) {
			return;
		}
		if (actionQueued) {
			return;
		}
		if (source.done) {
			// Marks the local board's entry with 1 in nodeIds; the blocked path below uses 2
			// instead.
			model.nodeIds.put(model.entries.get(unitKey), 1);
			// Outside SCHEDULING, every other board still ACTIVE or READY is switched to SPAWNING
			// before the model is reset.
			if (model.stage != Stage.SCHEDULING) {
				for (PlayerBoard tree : (Collection<PlayerBoard>) model.entries.values()) {
                    PlayerBoard eq;
                    if ((eq = tree).profile != unitKey && (eq.state == ActorKind.ACTIVE || eq.state == ActorKind.READY)) {
                        eq.setState(ActorKind.SPAWNING);
					}
				}
				model.reset();
			}
			// Guarded so scheduleNext and printLabel run only on the first call that sees done.
			if (!finished) {
				model.scheduleNext();
				source.printLabel();
				finished = true;
			}
			// Waits 0.8 seconds past model.lastTick: with lastTick 10.0 the panel appears once the
			// clock passes 10.8.
			if (GeneralUtils.currentTimeSeconds() > model.lastTick + 0.8f && !actionQueued) {
				// matches is read before register records the category, and its result picks which
				// option set the panel shows.
				boolean good = source.matches(unitKey.category);
				source.register(unitKey.category);
				// Clears any open tiles, such as the escape menu, before the result panel is
				// added.
				canvas.releaseAllTiles();
				canvas.createTileFull(UiLayer.PANEL, EXTVertexAttrib64bit.break_("") + source.name + ARBVertexBlend.break__6(""), good ? SelectionPanel.optionsC : SelectionPanel.singleOptions, new Listener() {
                    public void handle(Component c) {
						SettingsStore.save();
						canvas.releaseTile((SelectionPanel)c);
						// Option 0 leaves to CreditsScreen when source.active is set, otherwise to
						// ProgressionScreen; option 1 restarts with a fresh BattleState on the
						// same source.
						switch (((SelectionPanel)c).computeState()) {
							case 0:
								if (source.active) {
									canvas.replaceBlockDefault(BattleState.this, new CreditsScreen());
								} else {
									canvas.replaceBlockDefault(BattleState.this, new ProgressionScreen());
								}
								break;
							case 1:
								canvas.replaceBlockDefault(BattleState.this, new BattleState(source));
								break;
						}
					}
				});
				actionQueued = true;
			}
		} else {
            PlayerBoard team;
            // Returns quietly until the local board appears in model.entries.
            if ((team = (PlayerBoard)model.entries.get(unitKey)) == null) {
                return;
            }
            source.check(team);
            // A blocked result is recorded as 2; the model is reset only when it is in the
            // DECIDING stage.
            if (source.blocked) {
				model.nodeIds.put(model.entries.get(unitKey), 2);
				if (model.stage == Stage.DECIDING) {
					model.reset();
				}
			}
		}
	}
	
	@Override
	public void onTick() {
		super.onTick();
		// The null checks cover ticks that arrive before onActivate has built the model;
		// logElapsed runs either way.
		if (model != null && model.entries != null) {
			for (Object unit : model.entries.keySet()) {
				model.request((Unit)unit);
			}
		}
		source.logElapsed();
	}
	
	public void visitCatch() {}

	public void flush() {}

	public void visitIndices(int[] tokens) {}

	@Override
	public void onChildAdded(Component c, int index) {
		sharedHandler.broadcastValue(c, index);
	}

	public void visitInt(int value) {}

	@Override
	public boolean navigateByKey(Component e, int keyCode, char keyChar) {
		if (keyCode == Keyboard.KEY_ESCAPE) {
			showMenu();
			return true;
		}
		return false;
	}

	public BattleState(TaskGroup source) {
		this.source = source;
	}

	@Override
	public void onActivate() {
		unitKey = new Unit(Key.ARROWS);
		// The requirements are copied into a new LinkedList, so the model's list is separate from
		// source.allRequirements.
		model = new MatchRunner(source.category, unitKey, new LinkedList(source.allRequirements), false);
		model.depth = source.priority;
		// A tier above 0 means there are opponents and selects SOLO; a tier of 0 selects
		// LEFT_ONLY.
		sharedHandler = new MatchView(source.tier > 0 ? CombatMode.SOLO : CombatMode.LEFT_ONLY, model);
		// Points the ARROWS key at this source in registryByClass after removing it from registry.
		TaskGroup.registry.remove(Key.ARROWS);
		TaskGroup.registryByClass.put(Key.ARROWS, source);
		// Spacers of 0.3, 0.1 and 0.4 separate the title, the description and each visible
		// requirement panel; a requirement whose createPanel returns null is skipped.
		ContainerNode col = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0));
		col.add(new Position(0, 0.3f));
		TextLabel title = new TextLabel(EXTVertexAttrib64bit.break_("") + source.name + ARBVertexBlend.break__6(""), Alignment.TITLE, true);
		title.setAlign(Align.MIDDLE_CENTER);
		col.addChild(title, Anchor.FILL);
		col.add(new Position(0, 0.1f));
		TextLabel desc = new TextLabel(source.description, Alignment.BODY, true);
		desc.setAlign(Align.MIDDLE_CENTER);
		col.addChild(desc, Anchor.FILL);
		col.add(new Position(0, 0.4f));
		for (ConfigEntry upgrade : (List<ConfigEntry>) source.allRequirements) {
            ConfigEntry ze;
            Component w;
            if ((ze = upgrade).visible && (w = ze.createPanel()) != null) {
				col.addChild(w, Anchor.FILL);
				col.add(new Position(0, 0.4f));
			}
		}
		setListener(this);
		addChild(sharedHandler, SplitLayout.MARGIN_TAG);
		addChild(new PaddedWidget(new FramedPanel(col, 0.2f, 0, false, FrameStyle.SOLID, true), 0.015f * width, 0, 0, 0), SplitLayout.FOOTER_TAG);
		// The local unit is enqueued first; each of the tier opponents gets a rotating tip's title
		// and text and a SkipCallback, which raises tick through notifyPlayerReady.
		model.enqueueWith(unitKey, false, null, new ChallengeReadyCallback(this));
		for (int i = 0; i < source.tier; i++) {
			TipRotator rot = TipRotator.nextTip();
			model.enqueueWith(new Unit(rot.title, Key.ARROWS, -1, new LinkedHashSet(), rot.text, 0, -1, null, null), false, null, new SkipCallback(this));
		}
	}

	public void visitCharStart() {}

	public void visitFloat() {}

	public void visitClassStart() {}

	public void visitThis() {}

	public void visitScale(int tagIndex, int tokenField, float min) {}

	public void visitConst() {}

	public void visitFrame(int frame) {}

	public void visitNew() {}

	public void visitFor() {}

	public void visitDone() {}

	public void onDetach(ContainerNode c) {}

	public void visitIfStart() {}

	// Counts joined players; once the local player and every opponent are in, the round starts.
	private void onPlayerReady() {
		tick++;
		// Fires only on the exact count; with tier 2 the timer starts on the third report.
		if (tick == source.tier + 1) {
			source.startTimer();
			source.update((PlayerBoard)model.entries.get(unitKey));
		}
	}

	public static void notifyPlayerReady(BattleState state) {
		state.onPlayerReady();
	}

	public void visitTry() {}

	public void visitEffect(ConfigEntry upgrade) {
		source.onRequirementChanged((PlayerBoard)model.entries.get(unitKey), upgrade);
	}

	public void visitElse() {}

	public void showMenu() {
		// Does nothing once finished is set; option 0 quits to ProgressionScreen and option 1 only
		// closes the menu.
		if (finished) {
			return;
		}
		canvas.createTileFull(UiLayer.PANEL, EXTVertexAttrib64bit.break_(""), SelectionPanel.defaultOptions, new Listener() {
			public void handle(Component c) {
				switch (((SelectionPanel)c).computeState()) {
					case 0:
						canvas.releaseTile((SelectionPanel)c);
						canvas.replaceBlockDefault(BattleState.this, new ProgressionScreen());
						break;
					case 1:
						canvas.releaseTile((SelectionPanel)c);
						break;
				}
			}
		});
	}

	public void visitShort() {}

	public void visitBranch(Shape2 branch) {}

	public void visitSwitch(Unit task, int i, int[] ints) {}

	@Override
	public boolean canAcceptAt(Component c, int keyCode, char keyChar) {
		// F2 during DECIDING forces a blocked outcome and sets lastTick to now minus
		// model.getTime() plus 0.5: at clock 100 with getTime 30, lastTick becomes 70.5. Other
		// keys go to the shared MatchView.
		if (keyCode == Keyboard.KEY_F2 && model.stage == Stage.DECIDING) {
			source.done = false;
			source.blocked = true;
			model.reset();
			model.lastTick = GeneralUtils.currentTimeSeconds() - model.getTime() + 0.5f;
			return true;
		}
		return sharedHandler.canPlace(c, keyCode, keyChar);
	}

	public void visitGoto() {
        // READY boards go to source.update and ACTIVE ones trigger printLabelDebug; any other
        // state does nothing.
        switch (((PlayerBoard) model.entries.get(unitKey)).state) {
            case READY:
                source.update((PlayerBoard) model.entries.get(unitKey));
                break;
            case ACTIVE:
                source.printLabelDebug();
                break;
        }
    }

	@Override
	public boolean canAccept(Component c, int keyCode) {
		return sharedHandler.handleKey2(c, keyCode);
	}

	public void onAttach(ContainerNode col) {
		for (Iterator i = col.children.iterator(); i.hasNext();) {
			Component e = (Component)i.next();
			// The shared MatchView takes the left three quarters and every other child the right
			// quarter: for width 400 that is x+0 with width 300, and x+300 with width 100.
			float secondaryWidth = e == sharedHandler ? 0 : col.width * 0.75f;
			float actualWidth = col.width * (e == sharedHandler ? 0.75f : 0.25f);
			e.setPosition(col.x + secondaryWidth, col.y);
			e.setSize(actualWidth, col.height);
		}
	}
}
