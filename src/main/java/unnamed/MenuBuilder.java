/*
 * Builds the context menu for a unit as a list of TripleKey entries, each holding a label or
 * widget, an integer and an optional Runnable. openMenu and openMenuAt first swap an inactive unit
 * for the registry entry with the same index. They show a WidgetGroup only if the list is not
 * empty. hasMenuActions runs the same builder without a screen, just to test whether any entry
 * exists. When both the unit and the ARROWS registry entry exist, buildMenuItems starts with an
 * info panel. It then adds entries that depend on the unit's flags, the room state and the
 * TargetChecks results against that ARROWS entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.Sys;
import org.lwjgl.opengl.pc;
import org.lwjgl.opengl.qB;

public final class MenuBuilder {
	public static void openMenu(final GameScreen screen, Unit unit, final GameRoom scheduler) {
		if (unit == null) {
			return;
		}

		// An inactive unit is replaced by the registry entry with the same index. If the lookup
		// throws, the exception is printed and the original unit is kept.
		if (!unit.active) {
			try {
				Iterator it = Registry.instance.getEntries().iterator();
				while (it.hasNext()) {
					Unit unit2 = (Unit) it.next();
					if (unit2.index == unit.index) {
						unit = unit2;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List<TripleKey> actions = buildMenuItems(screen, unit, scheduler);
		if (!actions.isEmpty()) {
			screen.addBlock(new WidgetGroup(actions.toArray(new TripleKey[0])));
		}
	}

	public static void openMenuAt(LayoutMode position, float x, float y, final GameScreen screen, Unit unit, final GameRoom scheduler, Component... widgets) {
		// unit must be non-null here, because unit.active is read before any check.
		if (!unit.active) {
			try {
				Iterator<Unit> it = Registry.instance.getEntries().iterator();
				while (it.hasNext()) {
					Unit liveUnit = it.next();
					if (liveUnit.index == unit.index) {
						unit = liveUnit;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List<TripleKey> actions = buildMenuItems(screen, unit, scheduler);
		if (!actions.isEmpty()) {
			screen.addBlock(new WidgetGroup(position, x, y, actions.toArray(new TripleKey[0]), widgets));
		}
	}

	public static boolean hasMenuActions(Unit unit, GameRoom scheduler) {
		// A null screen is acceptable here because the entries are only counted, never shown or
		// run.
		List<TripleKey> actions = buildMenuItems(null, unit, scheduler);
		if (!actions.isEmpty()) {
			return true;
		}
		return false;
	}

	private static List<TripleKey> buildMenuItems(final GameScreen screen, Unit unit, final GameRoom scheduler) {
		List<TripleKey> actions = new ArrayList<TripleKey>();
		if (unit == null) {
			return actions;
		}
		// Without the ARROWS entry the list stays empty, since every later check compares against
		// it.
		final Unit base = Registry.instance.findEntry(Key.ARROWS);
		if (base == null) {
			return actions;
		}

		// PlayerInfoPanel keeps these empty widgets, and SelectionListener fills them in when a
		// RecordData result arrives.
		final IconTexture icon = new IconTexture("", 1.0f, 1.0f);
		final TextLabel heading = new TextLabel("", Alignment.LEFT);
		final TextLabel tagLabel = new TextLabel("", Alignment.RIGHT);
		final TextLabel groupLabel = new TextLabel("", Alignment.RIGHT);
		final TextLabel statusLabel = new TextLabel("", Alignment.RIGHT);

		ContainerNode panel = new ContainerNode(new SplitLayout());
		panel.add(icon);
		panel.add(heading);
		panel.add(new Position(1.0f, 1.0f));

		ContainerNode container = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1f));
		container.addChild(LayoutFactory.row3(new FontSprite(unit.label, 1.0f, 1.0f), new TextLabel(AMDDebugOutput.break__3("") + unit.name, Alignment.RIGHT), panel), Anchor.CENTER);
		// An active unit without an index shows only the tag, and one with an index also shows the
		// group beside it. An inactive unit shows a preset status text next to the group.
		if (unit.active) {
			if (unit.hasNoIndex()) {
				container.add(tagLabel);
			} else {
				container.addChild(LayoutFactory.hbox(tagLabel, 0.5f, groupLabel), Anchor.CENTER);
			}
			container.add(statusLabel);
		} else {
			statusLabel.setText(pc.break__2(""));
			container.addChild(LayoutFactory.hbox(statusLabel, 0.5f, groupLabel), Anchor.CENTER);
		}

		final PlayerInfoPanel selection = new PlayerInfoPanel(container, 0.125f, unit, icon, heading, tagLabel, groupLabel, statusLabel, base, container);
		actions.add(new TripleKey(selection, Integer.valueOf(-1), null));

		// For a unit with an index, running this entry opens a page whose address template has a
		// placeholder replaced by the index.
		if (!unit.hasNoIndex()) {
			final Unit indexUnit = unit;
			TripleKey indexEntry = new TripleKey(AMDDebugOutput.break__3(""), Integer.valueOf(0), new Runnable() {
				@Override
				public void run() {
					Sys.openURL(ATIVertexAttribArrayObject.break__3("")
							.replace(qB.break__7(""), Integer.toString(indexUnit.index)));
				}
			});
			actions.add(indexEntry);
		}

		// The label is chosen from the suppression state when the menu is built, and running the
		// entry toggles that state.
		if (!Registry.instance.contains(unit) && unit.active) {
			final Unit finalUnit = unit;
			TripleKey suppressEntry = new TripleKey(
					ConsoleScreen.isSuppressed(unit) ? pc.break__2("") : AMDDebugOutput.break__3(""),
					Integer.valueOf(0), new Runnable() {
						@Override
						public void run() {
							if (ConsoleScreen.isSuppressed(finalUnit)) {
								ConsoleScreen.unsuppress(finalUnit);
							} else {
								ConsoleScreen.suppress(finalUnit);
							}
						}
					});
			actions.add(suppressEntry);
		}

		// The label includes the sum of the config levels. The base unit itself never gets this
		// entry.
		if (!unit.hasNoIndex() && unit != base && unit.active) {
			final Unit cfgUnit = unit;
			TripleKey wattsEntry = new TripleKey(pc.break__2("") + unit.totalWeight() + AMDDebugOutput.break__3(""),
					Integer.valueOf(0), new Runnable() {
						@Override
						public void run() {
							screen.addBlock(new ConfigPanel(cfgUnit));
						}
					});
			actions.add(wattsEntry);
		}

		if (scheduler != null) {
			// The promote and demote entries cannot both appear. Promote needs the PAUSED state,
			// and demote needs any state other than PAUSED, INITIAL, CLEARING or GAME_OVER.
			if (TargetChecks.canTarget(base, scheduler)) {
				PlayerBoard config = (PlayerBoard) scheduler.entries.get(unit);
				// config is the unit's board in the room, so units that are not in the room get no
				// room entries.
				if (config != null && !scheduler.primary && config.state == ActorKind.PAUSED) {
					TripleKey promoteEntry = new TripleKey(pc.break__2(""), Integer.valueOf(10), new Runnable() {
						@Override
						public void run() {
							scheduler.dispatch(new BinaryNode(base, NodeType.ADD, unit));
						}
					});
					actions.add(promoteEntry);
				}

				if (config != null && !scheduler.primary && config.state != ActorKind.PAUSED
						&& config.state != ActorKind.INITIAL && config.state != ActorKind.CLEARING
						&& config.state != ActorKind.GAME_OVER) {
					TripleKey demoteEntry = new TripleKey(AMDDebugOutput.break__3(""), Integer.valueOf(10), new Runnable() {
						@Override
						public void run() {
							scheduler.dispatch(new BinaryNode(base, NodeType.REMOVE, unit));
						}
					});
					actions.add(demoteEntry);
				}

				// The team picker appears only in multiRound rooms while the stage is IDLE or
				// SCHEDULING. It has one coloured button for each team except the unit's current
				// one.
				if (config != null && scheduler.multiRound && (scheduler.stage == Stage.IDLE || scheduler.stage == Stage.SCHEDULING)) {
					ContainerNode teamRow = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.1f));
					teamRow.add(new PaddedWidget(new TextLabel(pc.break__2(""), Alignment.RIGHT), 0.125f));
					for (Component2 team : Component2.values()) {
						if (config.team != team) {
							AnimatedButton button = new AnimatedButton(team.label, new Listener() {
								@Override
								public void handle(Component w) {
									screen.dropShadowBlocks();
									scheduler.dispatch(new BinaryNode(base, NodeType.SET, unit, team));
								}
							});
							button.setColor(team.red, team.green, team.blue);
							teamRow.add(button);
						}
					}
					// The row always starts with one label, so a size above 1 means at least one
					// team button was added.
					if (teamRow.children.size() > 1) {
						actions.add(new TripleKey(teamRow, Integer.valueOf(10), null));
					}
				}
			}
		}

		if (unit.active) {
			ContainerNode buttonRow = new ContainerNode(new RowLayout(3, 0.1f, 0.0f));
			// The mode and rename buttons need isHigher and the move button needs isStronger. Each
			// handler closes the menu that owns the row before opening the next screen.
			if (TargetChecks.isHigher(base, unit)) {
				AnimatedButton modeButton = new AnimatedButton(AMDDebugOutput.break__3(""), new Listener() {
					@Override
					public void handle(Component w) {
						screen.dropBlock(buttonRow.getOwner());
						screen.addBlock(new SettingsScreen(base, unit));
					}
				});
				buttonRow.add(modeButton);
			}
			if (TargetChecks.isHigher(base, unit)) {
				AnimatedButton renameButton = new AnimatedButton(pc.break__2(""),
						new RenameHandler(screen, buttonRow, unit, base));
				buttonRow.add(renameButton);
			}
			if (TargetChecks.isStronger(base, unit)) {
				AnimatedButton moveButton = new AnimatedButton(AMDDebugOutput.break__3(""), new Listener() {
					@Override
					public void handle(Component w) {
						screen.dropBlock(buttonRow.getOwner());
						screen.addBlock(new PlayerActionScreen(base, unit));
					}
				});
				buttonRow.add(moveButton);
			}
			// The button row is added only if at least one check passed.
			if (!buttonRow.children.isEmpty()) {
				actions.add(new TripleKey(buttonRow, Integer.valueOf(0x32), null));
			}
		}
		return actions;
	}
}
