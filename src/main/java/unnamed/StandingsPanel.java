/*
 * Standings table for a game room. Each row is keyed by a player board and holds an icon, a name,
 * one column per stat chosen by the host's type, and a trailing menu button. The constructor
 * registers with the room, builds columns and fills rows from the room's entries, optionally
 * adding a weights table and a control row. accept() is the update path: room messages add or
 * remove rows, reload stats, recolour rows, rebuild menu buttons and sync the toggles with the
 * room.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.opengl.GL11;

public final class StandingsPanel extends ContainerNode implements PayloadAcceptor {
	public GameRoom owner;
	private SortableGrid grid;
	private SortableGrid hotbar;
	private List columnOrder;
	/**
	 * Board states that qualify for a row; addNode skips boards in any other state.
	 */
	private static final Set ALLOWED_KINDS;
	private CheckBox toolbar;
	private Button2 sortButton;
	private CheckBox detailButton;

	/**
	 * Adds a row unless the board is null, already listed or in a disallowed state. Cells follow
	 * the header: icon sprite, name, one stat per column in columnOrder, then the menu button, so
	 * three stat columns give six cells. All rows are then recoloured.
	 */
	private void addNode(final PlayerBoard board) {
		if (board == null) {
			return;
		}
		if (grid.findRow(board) != null) {
			return;
		}
		if (!StandingsPanel.ALLOWED_KINDS.contains(board.state)) {
			return;
		}
		final Object[] cells = new Object[this.columnOrder.size() + 3];
		int i = 0;
		cells[i++] = new FontSprite(board.profile.label, 0.29f, 0.29f);
		cells[i++] = board.profile.name;
		for (int j = 0; j < this.columnOrder.size(); ++j) {
			cells[i++] = board.statValues.get(this.columnOrder.get(j));
		}
		cells[i++] = buildTooltip(board.profile);
		grid.addRow(board, cells);
		refreshAll();
	}

	/**
	 * Replaces only the last cell, at stat count + 2, after icon, name and stats.
	 */
	private void insertNode(final PlayerBoard board) {
		if (board == null) {
			return;
		}
		if (grid == null) {
			return;
		}
		int i = columnOrder.size() + 2;
		grid.addCell(board, i, buildTooltip(board.profile));
	}

	/**
	 * Rebuilds every row's menu button; called when the room's primary or active flag changes.
	 */
	private void updateSlots() {
		for (int i = 0; i < this.grid.size(); ++i) {
			final PlayerBoard board = (PlayerBoard) this.grid.getRow(i);
			int j = this.columnOrder.size() + 2;
			this.grid.setCell(i, j, buildTooltip(board.profile));
		}
	}

	/**
	 * Returns null, leaving the cell empty, when MenuBuilder reports no actions for this unit and
	 * room. The label is drawn shifted 0.07 left, and a click opens the menu just below the
	 * button's right edge.
	 */
	private Button2 buildTooltip(final Unit entry) {
		if (!MenuBuilder.hasMenuActions(entry, owner)) {
			return null;
		}
		final Button2 refreshCache = new Button2(new StringRenderer(EXTVertexAttrib64bit.break_(""), 0.27f) {
			@Override
			public void doRender(final boolean enabled, final float delta) {
				GL11.glTranslatef(-0.07f, 0.0f, 0.0f);
				super.doRender(enabled, delta);
				GL11.glTranslatef(0.07f, 0.0f, 0.0f);
			}
		}, 0.18f, 0.27f, false);
		refreshCache.addListener2(new Listener() {
			public void handle(final Component component) {
				MenuBuilder.openMenuAt(LayoutMode.LEFT, component.x + component.width - 0.05f, component.y + component.height + 0.05f, StandingsPanel.this.canvas, entry, StandingsPanel.this.owner, component);
			}
		});
		refreshCache.setSize(0.25f, 0.25f);
		return refreshCache;
	}

	private void updateSortButton() {
		if (sortButton == null) {
			return;
		}
		sortButton.setEnabled((owner.stage == Stage.DECIDING || owner.stage == Stage.SCHEDULING) ? true : false);
	}

	/**
	 * Reloads every stat cell from the board's current values, recolours each row, then re-sorts.
	 */
	private void rebuildRows() {
		for (int i = 0; i < grid.size(); ++i) {
			final PlayerBoard board = (PlayerBoard) grid.getRow(i);
			int j = 0;
			int o = 0;
			while (o < columnOrder.size()) {
				final StatKind column = (StatKind) columnOrder.get(o);
				int n = j;
				++j;
				grid.setCell(i, n + 2, board.statValues.get(column));
				++o;
			}
			layoutRow(i);
		}
		sortNodes();
	}

	/**
	 * Exchange sort in place: for each pair i before j, rows are swapped when compareToPlayer
	 * ranks i after j, leaving them in ascending compareToPlayer order.
	 */
	private void sortNodes() {
		for (int i = 0; i < grid.size() - 1; ++i) {
			for (int j = i + 1; j < grid.size(); ++j) {
				if (((PlayerBoard) grid.getRow(i)).compareToPlayer((PlayerBoard) grid.getRow(j)) > 0) {
					grid.swap(i, j);
				}
			}
		}
	}

	/**
	 * Rewrites one stat column; a kind not shown in this room is ignored.
	 */
	private void refreshColumn(final StatKind column) {
		final int i = columnOrder.indexOf(column);
		if (i == -1) {
			return;
		}
		for (int j = 0; j < this.grid.size(); ++j) {
			final PlayerBoard board = (PlayerBoard) this.grid.getRow(j);
			this.grid.setCell(j, i + 2, board.statValues.get(column));
		}
	}

	/**
	 * Removes the first row whose board profile is this unit by identity; others stay.
	 */
	private void removeNode(final Unit entry) {
		for (int j = 0; j < grid.size(); ++j) {
			if (((PlayerBoard) grid.getRow(j)).profile == entry) {
				grid.removeRow(j);
				return;
			}
		}
	}

	/**
	 * Uses the board's team colour, or white with no team, halved for the states below: team red
	 * 0.8 becomes 0.4.
	 */
	private void layoutRow(final int i) {
		final PlayerBoard row = (PlayerBoard) grid.getRow(i);
		// boards in these states are drawn dimmed
		int g = 0;
		if (row.state == ActorKind.SPAWNING || row.state == ActorKind.LOCKING || row.state == ActorKind.PAUSED) {
			g = 1;
		}
		if (row.team != null) {
			grid.getCell(i).setColor((g != 0) ? (0.5f * row.team.red) : row.team.red, (g != 0) ? (0.5f * row.team.green) : row.team.green, (g != 0) ? (0.5f * row.team.blue) : row.team.blue);
		} else {
			grid.getCell(i).setColor((g != 0) ? 0.5f : 1.0f, (g != 0) ? 0.5f : 1.0f, (g != 0) ? 0.5f : 1.0f);
		}
	}

	private void refreshAll() {
		for (int i = 0; i < grid.size(); ++i) {
			layoutRow(i);
		}
	}

	public StandingsPanel(final GameRoom owner) {
		super(new SplitLayout());
		this.owner = owner;
		this.owner.addEntry(this, Phase.VIEW);
		columnOrder = new ArrayList();
		// STATUS unless the room is a MatchRunner, always SCORE, then a set chosen by the host's
		// type; other host types get no further columns.
		if (!(this.owner instanceof MatchRunner)) {
			columnOrder.add(StatKind.STATUS);
		}
		columnOrder.add(StatKind.SCORE);
		if (owner.host instanceof BasePanel) {
			columnOrder.add(StatKind.KILLS);
			columnOrder.add(StatKind.DEATHS);
			columnOrder.add(StatKind.ASSISTS);
			columnOrder.add(StatKind.CAPTURES);
		} else if (owner.host instanceof DigRaceMode) {
			columnOrder.add(StatKind.LIVES);
			columnOrder.add(StatKind.ROUNDS);
			columnOrder.add(StatKind.POINTS);
		} else if (owner.host instanceof LineRaceMode) {
			columnOrder.add(StatKind.LIVES);
			columnOrder.add(StatKind.TIME);
			columnOrder.add(StatKind.POINTS);
		} else if (owner.host instanceof DecayRule) {
			columnOrder.add(StatKind.LEVEL);
			columnOrder.add(StatKind.TIME);
			columnOrder.add(StatKind.POINTS);
		} else if (owner.host instanceof TimedSpawner) {
			columnOrder.add(StatKind.LEVEL);
			columnOrder.add(StatKind.TIME);
			columnOrder.add(StatKind.POINTS);
		}
		// Three extra slots: icon and name before the stats and the menu column after, matching
		// addNode. The last label stays null.
		final String[] labels = new String[columnOrder.size() + 3];
		final CellKind[] aligns = new CellKind[columnOrder.size() + 3];
		int n = 0;
		labels[n] = "";
		aligns[n++] = CellKind.ICON;
		labels[n] = EXTVertexAttrib64bit.break_("");
		aligns[n++] = CellKind.LABEL;
		for (int i = 0; i < columnOrder.size(); ++i) {
			labels[n] = ((StatKind) columnOrder.get(i)).label;
			aligns[n++] = ((StatKind) columnOrder.get(i)).align;
		}
		aligns[n] = CellKind.ICON;
		grid = new SortableGrid(labels, aligns, 0.25f, 10);
		// Fires on Return or Space and when the pointer moves onto a row, opening the selected
		// board's menu.
		grid.setActivateListener(new Listener() {
			public void handle(final Component component) {
				final PlayerBoard board = (PlayerBoard) StandingsPanel.this.grid.getSelected();
				if (board != null) {
					MenuBuilder.openMenu(StandingsPanel.this.canvas, board.profile, StandingsPanel.this.owner);
				}
			}
		});
		this.add(new PaddedWidget(grid, 0.3f));
		// Adds every existing board; the loop body is empty because addNode runs in the update
		// clause.
		for (Iterator iterator = this.owner.entries.values().iterator(); iterator.hasNext(); addNode((PlayerBoard) iterator.next())) {
		}
		sortNodes();
		// Multi-round rooms add a weights table whose visible rows equal the Component2 count, so
		// every type fits.
		if (this.owner.multiRound) {
			(hotbar = new SortableGrid(new String[] { ATIVertexAttribArrayObject.break__3(""), EXTVertexAttrib64bit.break_("") }, new CellKind[] { CellKind.LABEL, CellKind.TEXT }, 0.25f, Component2.values().length)).refresh();
			this.addChild(new PaddedWidget(hotbar, 0.3f), SplitLayout.HEADER_TAG);
			refreshStats();
			refreshAll();
		}
		// The control row appears only when the ARROWS entry can be targeted in this room. Each
		// control dispatches a BinaryNode for that entry instead of changing state directly;
		// accept() later syncs the checkboxes from the room.
		if (TargetChecks.canTarget(Registry.instance.findEntry(Key.ARROWS), this.owner)) {
			final ContainerNode refreshCache = new ContainerNode(new RowLayout(2, 0.3f, 0.3f));
			refreshCache.add(detailButton = new CheckBox(ATIVertexAttribArrayObject.break__3(""), this.owner.primary, Alignment.START, new Listener() {
				public void handle(final Component component) {
					if (((CheckBox) component).isChecked()) {
						StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.PRIMARY_ON));
					} else {
						StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.PRIMARY_OFF));
					}
				}
			}));
			refreshCache.add(new Button2(EXTVertexAttrib64bit.break_(""), new Listener() {
				public void handle(final Component component) {
					StandingsPanel.this.canvas.createTileFull(UiLayer.PANEL, APPLEVertexArrayRange.break__2(""), SelectionPanel.defaultOptions, new Listener() {
						public void handle(final Component dialog) {
							// Dialog state 0 sends RESET; the dialog is released either way.
							if (((SelectionPanel) dialog).computeState() == 0) {
								StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.RESET));
							}
							StandingsPanel.this.canvas.releaseTile((SelectionPanel) dialog);
						}
					});
				}
			}));
			refreshCache.add(toolbar = new CheckBox(ATIVertexAttribArrayObject.break__3(""), this.owner.active, Alignment.START, new Listener() {
				public void handle(final Component component) {
					if (((CheckBox) component).isChecked()) {
						StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.ACTIVE_ON));
					} else {
						StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.ACTIVE_OFF));
					}
				}
			}));
			refreshCache.add(sortButton = new Button2(EXTVertexAttrib64bit.break_(""), new Listener() {
				public void handle(final Component component) {
					StandingsPanel.this.owner.dispatch(new BinaryNode(Registry.instance.findEntry(Key.ARROWS), NodeType.SORT));
				}
			}));
			this.updateSortButton();
			this.addChild(new PaddedWidget(refreshCache, 0.3f), SplitLayout.BODY_TAG);
		}
	}

	/**
	 * Clears and rebuilds the weights table, one row per entry coloured by its type.
	 */
	private void refreshStats() {
		if (hotbar == null) {
			return;
		}
		hotbar.clear();
		for (final Object item : owner.weights.entrySet()) {
			final Map.Entry entry = (Map.Entry) item;
			final Component2 type = (Component2) entry.getKey();
			hotbar.addRow(entry.getKey(), ATIVertexAttribArrayObject.break__3("") + type.label, ((Integer) entry.getValue()).toString()).setColor(type.red, type.green, type.blue);
		}
	}

	@Override
	public void onTick() {
		super.onTick();
		if (owner != null) {
			owner.removeFromAll(this);
		}
	}

	public void accept(final Callback message) {
		if (message instanceof BinaryNode) {
			switch (((BinaryNode) message).type) {
				// SET only recolours rows.
				case SET: {
					refreshAll();
					break;
				}
				// Primary and active changes resync the matching checkbox from the room and
				// rebuild menu buttons; active also updates the sort button.
				case PRIMARY_OFF:
				case PRIMARY_ON: {
					if (detailButton != null) {
						detailButton.setCheckedValue(owner.primary);
					}
					updateSlots();
					break;
				}
				case ACTIVE_OFF:
				case ACTIVE_ON: {
					updateSortButton();
					if (toolbar != null) {
						toolbar.setCheckedValue(owner.active);
					}
					updateSlots();
					break;
				}
				// RESET refreshes the STATUS column and the weights table.
				case RESET: {
					while (true) {
						refreshColumn(StatKind.STATUS);
						refreshStats();
						break;
					}
					break;
				}
			}
		} else if (message instanceof SavedSlot) {
			refreshAll();
		} else if (message instanceof TypedPayload) {
			// Entering DECIDING reloads stats, re-sorts and refreshes weights; every stage message
			// updates the sort button.
			if (((TypedPayload) message).kind == Stage.DECIDING) {
				rebuildRows();
				refreshStats();
			}
			updateSortButton();
		} else if (message instanceof ConditionalRecord) {
			addNode((PlayerBoard) owner.entries.get(((ConditionalRecord) message).content));
		} else if (message instanceof BoardAction) {
			addNode((PlayerBoard) owner.entries.get(((BoardAction) message).owner));
			if (((BoardAction) message).type == ActorKind.ACTIVE && owner.stage == Stage.DECIDING) {
				rebuildRows();
			}
			insertNode((PlayerBoard) owner.entries.get(((BoardAction) message).owner));
			refreshAll();
		} else if (message instanceof PieceSpec) {
			// Removes the row whose board belongs to the message's unit.
			removeNode(((PieceSpec) message).spec);
		}
	}

	static {
		(ALLOWED_KINDS = new HashSet()).add(ActorKind.INITIAL);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.ACTIVE);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.CLEARING);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.READY);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.LOCKING);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.SPAWNING);
		StandingsPanel.ALLOWED_KINDS.add(ActorKind.GAME_OVER);
	}
}
