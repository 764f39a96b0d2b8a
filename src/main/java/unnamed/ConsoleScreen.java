/*
 * A console panel built from a log of rows, a text input line and a header showing the latest
 * command. Pressing enter either exports the history to a file or sends the text to the unit
 * registered under Key.ARROWS. accept turns incoming payloads into log lines, tracks pending
 * owners and updates the header and the numbered prompt marker. A static suppressed set, shared by
 * all consoles, silences chosen senders in printFor. Subclasses supply the history list, the
 * session, the per-unit panel and the sending.
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;

abstract public class ConsoleScreen extends ContainerNode implements PayloadAcceptor {
	public ConsoleLog log;
	/**
	 * Owners added on a BoardAction and removed on a PieceSpec, so each arrival or departure
	 * prints at most once.
	 */
	public Set pending;
	public SlotWidget input;
	/**
	 * Filled during SCHEDULING, printed and cleared on the next PREPARING.
	 */
	private String pendingText;
	/**
	 * Unread count shown as a marker after the name in getPrompt; 0 shows no marker.
	 */
	public int repeatCount = 0;
	public Component currentPanel;
	/**
	 * Static, so suppressing a sender silences it in every console.
	 */
	public static Set suppressed = new HashSet();
	public String name;
	public static String lastCommand;
	
	public static boolean isSuppressed(Unit character) {
		return suppressed.contains(character);
	}

	public ConsoleScreen(String title) {
		super(new SplitLayout());
		name = title;
		pending = new HashSet();
		log = new ConsoleLog();
		input = new SlotWidget("", -1, 40.0f, 0.25f);
		input.addEnterListener(new Listener() {
			@Override
			public void handle(Component source) {
				String entry = input.getText();
				// Blank or whitespace-only input returns early, and the field keeps its text.
				if (entry == null || "".equals(entry.trim())) {
					return;
				}
				if (org.lwjgl.opengl.Xd.break__6("").equals(entry)) {
					// export the console history to a file and show a link to it
					PrintWriter pw = null;
					File exportFile = null;
					final String absolutePath;
					try {
						SimpleDateFormat df = new SimpleDateFormat(org.lwjgl.opengl.qd.break_(""));
						exportFile = new File(System.getProperty(org.lwjgl.opengl.Xd.break__6("")),
								new StringBuilder().append(org.lwjgl.opengl.qd.break_("")).append(df.format(new Date())).append(org.lwjgl.opengl.Xd.break__6("")).toString());
						// createNewFile returns false when the file already exists; a temp file in
						// a directory named by a system property is used instead.
						if (!exportFile.createNewFile()) {
							exportFile = File.createTempFile(org.lwjgl.opengl.qd.break_(""), org.lwjgl.opengl.Xd.break__6(""),
									new File(System.getProperty(org.lwjgl.opengl.qd.break_(""))));
						}
						pw = new PrintWriter(exportFile);
						// A null first element marks a line added by print; other lines are
						// written with the unit's name in front.
						for (Pair pair : (LinkedList<Pair>) getHistory()) {
							if (pair.first == null) {
								pw.println(new StringBuilder().append(org.lwjgl.opengl.qd.break_("")).append((String) pair.second)
										.append(org.lwjgl.opengl.Xd.break__6("")).toString());
							} else {
								pw.println(new StringBuilder().append(((Unit) pair.first).name)
										.append(org.lwjgl.opengl.Xd.break__6("")).append((String) pair.second).toString());
							}
						}
						// Closed before the link is shown so the file is complete when opened.
						pw.close();
						ContainerNode panel = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.0f));
						panel.add(new PaddedWidget(new TextLabel(org.lwjgl.opengl.qd.break_(""), Alignment.CENTER), 0.0f, 0.145f));
						absolutePath = exportFile.getAbsolutePath();
						panel.add(new AnimatedButton(absolutePath, Alignment.CENTER.fontScale, true, new Listener() {
							@Override
							public void handle(Component comp) {
								try {
									Sys.openURL(absolutePath);
								} catch (Exception e) {
								}
							}
						}));
						log.addRow(panel);
					} catch (Exception e) {
						if (pw != null) {
							try {
								pw.close();
							} catch (Exception ex) {
							}
						}
						if (exportFile != null) {
							try {
								exportFile.deleteOnExit();
								exportFile.delete();
							} catch (Exception ex) {
							}
						}
						e.printStackTrace();
					}
				} else {
					// With no unit registered under Key.ARROWS, a tile is created on the game
					// screen instead of sending.
					Unit console = Registry.instance
								.findEntry(Key.ARROWS);
					if (console == null) {
						getStateOf(ConsoleScreen.this).createTile(UiLayer.CROSS, org.lwjgl.opengl.Xd.break__6(""));
					} else {
						send(console, entry);
					}
				}
				// Reached after both export and send, so the field is cleared either way.
				input.setText("");
			}
		});
		addChild(new PaddedWidget(log, 0.15f), SplitLayout.CONTENT_TAG);
		addChild(new PaddedWidget(input, 0.15f, 0.0f, 0.15f, 0.15f), SplitLayout.BODY_TAG);
	}

	/**
	 * Dispatches on the payload's concrete type; types not matched below are ignored.
	 */
	@Override
	public void accept(final Callback d) {
		if (d instanceof PlacementRecord) {
			final PlacementRecord src = (PlacementRecord) d;
			print(new StringBuilder().append(src.position.name).append(AMDDrawBuffersBlend.break__4(""))
					.append(src.itemDef.category).append(APPLEVertexArrayRange.break__2(""))
					.append(src.itemDef.description).append(AMDDrawBuffersBlend.break__4("")).toString());
		} else if (d instanceof TypedPayload) {
			TypedPayload requestData = (TypedPayload) d;
			// PREPARING prints the stored text, or a fixed line when there is none, and clears it.
			// SCHEDULING rebuilds it from the idMap entries whose value is 1; a later match
			// overwrites an earlier one, and a failing lookup is skipped.
			switch (requestData.kind) {
			case PREPARING:
				if (pendingText == null) {
					print(AMDDrawBuffersBlend.break__4(""));
				} else {
					print(new StringBuilder().append(APPLEVertexArrayRange.break__2("")).append(pendingText)
							.append(AMDDrawBuffersBlend.break__4("")).toString());
				}
				pendingText = null;
				return;
			case SCHEDULING:
				pendingText = null;
				for (Map.Entry<Integer, Integer> entry : ((Map<Integer, Integer>) requestData.idMap).entrySet()) {
					if (entry.getValue().intValue() != 1) {
						continue;
					}
					try {
						GameRoom session = createSession();
						Unit unit = Registry.instance
								.findById(Integer.valueOf(((Integer) entry.getKey()).intValue()));
						// In multi-round sessions the player's team label is shown instead of the
						// unit's name.
						if (session.multiRound) {
							pendingText = new StringBuilder().append(APPLEVertexArrayRange.break__2(""))
									.append(((PlayerBoard) session.entries.get(unit)).team.label).toString();
						} else {
							pendingText = unit.name;
						}
					} catch (Exception e) {
					}
				}
				break;
			default:
				return;
			}
		} else if (d instanceof BoardAction) {
			BoardAction switchUnits = (BoardAction) d;
			// PAUSED actions are skipped. Otherwise the owner is added to pending even when it is
			// in the registry, but a line is printed only when it is new to the set and not
			// registered.
			if (switchUnits.type != ActorKind.PAUSED && pending.add(switchUnits.owner)
					&& !Registry.instance.contains(switchUnits.owner)) {
				print(new StringBuilder().append(switchUnits.owner.name).append(APPLEVertexArrayRange.break__2("")).toString());
			}
		} else if (d instanceof PieceSpec) {
			PieceSpec swapTable = (PieceSpec) d;
			if (pending.remove(swapTable.spec)) {
				print(new StringBuilder().append(swapTable.spec.name).append(AMDDrawBuffersBlend.break__4("")).toString());
			}
		} else if (d instanceof SlotSpec) {
			SlotSpec holdUnit = (SlotSpec) d;
			// The listed kinds and CAPTION print the second name, a separator and the first name;
			// SPACER uses a different separator; any other kind prints nothing.
			switch (holdUnit.kind) {
			case ENTRY:
			case HEADER:
			case ICON:
			case VALUE:
			case HINT:
			case TITLE:
			case NOTE:
			case BADGE:
			case TAG:
			case DETAIL:
				print(new StringBuilder().append(holdUnit.second.name).append(APPLEVertexArrayRange.break__2("")).append(holdUnit.first.name)
						.toString());
				return;
			case SPACER:
				print(new StringBuilder().append(holdUnit.second.name).append(AMDDrawBuffersBlend.break__4("")).append(holdUnit.first.name)
						.toString());
				return;
			case CAPTION:
				print(new StringBuilder().append(holdUnit.second.name).append(APPLEVertexArrayRange.break__2("")).append(holdUnit.first.name)
						.toString());
				return;
			default:
				return;
			}
		} else if (d instanceof StringRef) {
			StringRef command = (StringRef) d;
			showCommand(command.text);
			// A command that differs from the stored setting raises the marker by one before the
			// new text is saved.
			if (!command.text.equals(SettingsStore.getValue(AMDDrawBuffersBlend.break__4("")))) {
				setIndent(repeatCount + 1);
			}
			SettingsStore.setString(APPLEVertexArrayRange.break__2(""), command.text);
		} else {
			if (d instanceof InputLine) {
				InputLine targetResponse = (InputLine) d;
				// Only responses targeted at KeyCodes.success count; a null text is not shown, but
				// null is still saved.
				if (targetResponse.target == KeyCodes.success) {
					if (targetResponse.text != null) {
						showCommand(targetResponse.text);
						if (!targetResponse.text.equals(SettingsStore.getValue(AMDDrawBuffersBlend.break__4("")))) {
							setIndent(repeatCount + 1);
						}
					}
					SettingsStore.setString(APPLEVertexArrayRange.break__2(""), targetResponse.text);
				}
			} else if (d instanceof NamedItemEntry) {
				NamedItemEntry messagePlacementDetails = (NamedItemEntry) d;
				// The text goes through printFor, so suppressed senders are dropped; the marker is
				// not raised for registered or suppressed senders.
				printFor(messagePlacementDetails.first, messagePlacementDetails.label);
				if ((messagePlacementDetails.first != null
								&& Registry.instance.contains(messagePlacementDetails.first))
						|| suppressed.contains(messagePlacementDetails.first)) {
					return;
				}
				setIndent(repeatCount + 1);
			} else if (d instanceof WrapperRecord) {
				WrapperRecord record = (WrapperRecord) d;
				print(new StringBuilder().append(AMDDrawBuffersBlend.break__4("")).append(record.inner.title).toString());
			} else if (d instanceof NodeCallback) {
				NodeCallback writer = (NodeCallback) d;
				print(new StringBuilder().append(APPLEVertexArrayRange.break__2("")).append(writer.node.title)
						.toString());
			}
		}
	}

	/**
	 * Same as getState; both return the console's canvas.
	 */
	public static GameScreen getStateOf(ConsoleScreen ub) {
		return ub.canvas;
	}

	public static GameScreen getState(ConsoleScreen ub) {
		return ub.canvas;
	}

	/**
	 * Stored with a null unit, so the export writes it in the un-prefixed form.
	 */
	public void print(String text) {
		getHistory().add(new Pair(null, text));
		log.addElement(null, null, null, text);
	}

	public abstract void send(Unit unit, String input);

	/**
	 * Called on every printFor and during SCHEDULING.
	 */
	public abstract GameRoom createSession();

	public abstract Component2 getEntryPanel(Unit unit);

	/**
	 * Must hold Pair elements; the export casts it to that.
	 */
	public abstract LinkedList getHistory();

	public static void unsuppress(Unit sender) {
		suppressed.remove(sender);
	}

	public static void suppress(Unit sender) {
		suppressed.add(sender);
	}

	/**
	 * Lines from a suppressed target are neither logged nor kept in history. If the text starts,
	 * case-insensitively, with the ARROWS unit's description joined to one of the separators, and
	 * the window is not active, WindowIcon.start is called.
	 */
	public void printFor(final Unit target, String text) {
		if (suppressed.contains(target)) {
			return;
		}
		boolean perform = false;
		perform |= text.toLowerCase().startsWith(new StringBuilder()
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(AMDDrawBuffersBlend.break__4(""))
				.toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder().append(APPLEVertexArrayRange.break__2(""))
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(AMDDrawBuffersBlend.break__4("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder()
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(APPLEVertexArrayRange.break__2("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder().append(AMDDrawBuffersBlend.break__4(""))
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(APPLEVertexArrayRange.break__2("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder()
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(AMDDrawBuffersBlend.break__4("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder().append(APPLEVertexArrayRange.break__2(""))
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(AMDDrawBuffersBlend.break__4("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder()
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(APPLEVertexArrayRange.break__2("")).toString());
		perform |= text.toLowerCase().startsWith(new StringBuilder().append(AMDDrawBuffersBlend.break__4(""))
				.append(Registry.instance.describe(Key.ARROWS).toLowerCase()).append(APPLEVertexArrayRange.break__2("")).toString());
		if (perform && !Display.isActive()) {
			WindowIcon.start();
		}
		getHistory().add(new Pair(target, text));
		log.addElement(target, createSession(), getEntryPanel(target), text);
	}

	/**
	 * Hands the input widget to the owner and clears any unread marker.
	 */
	@Override
	public void recomputeBounds() {
		if (getOwner() != null) {
			getOwner().setChild(input);
		}
		if (repeatCount > 0) {
			setIndent(0);
		}
	}

	/**
	 * Replaces the previous header panel, so at most one command label is shown. When the ARROWS
	 * unit passes isHighLevel, the label gets an action that opens a NameScreen for that unit and
	 * command.
	 */
	public void showCommand(final String command) {
		lastCommand = command;
		if (currentPanel != null) {
			removeChild(currentPanel);
		}
		TextLabel label = new TextLabel(command, Alignment.CENTER);
		label.setWrap(true);
		final Unit unit = Registry.instance.findEntry(Key.ARROWS);
		if (TargetChecks.isHighLevel(unit)) {
			label.dispatchAction(new TripleKey(AMDDrawBuffersBlend.break__4(""), 0, new Runnable() {
				@Override
				public void run() {
					ConsoleScreen.getState(ConsoleScreen.this).addBlock(new NameScreen(unit, command));
				}
			}));
		}
		currentPanel = new PaddedWidget(label, 0.15f);
		addChild(currentPanel, SplitLayout.HEADER_TAG);
	}

	/**
	 * Adds one character whose code is 10121 plus the count, capped at 10; a count of 3 gives code
	 * 10124, and 12 gives the same as 10.
	 */
	public String getPrompt() {
		if (repeatCount != 0) {
			// append a numbered marker, capped at 10
			return new StringBuilder().append(name).append((char) (10121 + Math.min(repeatCount, 10))).toString();
		}
		return name;
	}

	/**
	 * Walks the ancestors up to the first SelectableList or SelectionScreen. If this console or
	 * any of its ancestors is that container's selected item, the count is forced to 0, so the
	 * visible console never shows a marker. An unchanged count returns early and skips the rename;
	 * with no such container, only the count changes. E.g. count 2 while another tab is selected:
	 * setIndent(3) stores 3 and renames the item to the name plus code 10124.
	 */
	public void setIndent(int indent) {
		ContainerNode parent = this.parent;
		ContainerNode last = parent;
		while (parent != null && !(last instanceof SelectableList) && !(last instanceof SelectionScreen)) {
			parent = last.parent;
			last = parent;
		}
		Component target = null;
		if (last instanceof SelectableList) {
			target = ((SelectableList) last).getSelected();
		} else if (last instanceof SelectionScreen) {
			target = ((SelectionScreen) last).getCurrentItem();
		} else if (last != null) {
			throw new GameException();
		}
		Component cursor = this;
		while (cursor != null) {
			if (cursor == target) {
				indent = 0;
				break;
			}
			cursor = cursor.parent;
		}
		if (repeatCount == indent) {
			return;
		}
		repeatCount = indent;
		if (last instanceof SelectableList) {
			((SelectableList) last).renameItemOf(this, getPrompt());
		} else if (last instanceof SelectionScreen) {
			((SelectionScreen) last).setLabel(this, getPrompt());
		}
	}
}
