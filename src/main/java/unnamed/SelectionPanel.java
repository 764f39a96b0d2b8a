/*
 * A prompt feature with a title, a style control and one button per option label, all built in
 * onActivate. A click, or Y or N when the default options are used, records selectedIndex. The
 * panel is then handed to each selection listener, or it releases its own tile if there are none.
 * Any other key goes to the key listeners, with selectedIndex reset to -1 and state holding the
 * key code during the call. computeState turns the selection into a result that depends on which
 * shared option array was passed.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.input.Keyboard;


public class SelectionPanel extends AbstractFeature {
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_UNSET = -1;
	public static final int STATE_OFF = 0;
	public static final int STATE_NONE = 0;
	public static final int STATE_LIMIT = 2;
	public static final int STATE_SELECTED_ANY = 1;
	public static final int STATE_SELECTED_ONE = 1;
	public static final int STATE_SELECTED_TWO_ALT = 1;
	public static final int STATE_SELECTED_TWO = 2;
	/**
	 * computeState and navigateByKey compare these arrays by reference. Callers must pass these
	 * exact arrays, not equal copies, to get their special handling.
	 */
	public static final String[] defaultOptions = new String[] { EXTGeometryShader4.break_(""), org.lwjgl.opengl.y.break_("") };
	public static final String[] emptyOptions = new String[0];
	public static final String[] leftOptions = new String[] { EXTGeometryShader4.break_(""), org.lwjgl.opengl.y.break_("") };
	public static final String[] middleOptions = new String[] { org.lwjgl.opengl.y.break_(""), EXTGeometryShader4.break_("") };
	public static final String[] firstOptions = new String[] { EXTGeometryShader4.break_(""), org.lwjgl.opengl.y.break_(""), EXTGeometryShader4.break_("") };
	public static final String[] lastOptions = new String[] { org.lwjgl.opengl.y.break_(""), EXTGeometryShader4.break_("") };
	public static final String[] singleOptions = new String[] { org.lwjgl.opengl.y.break_("") };
	public static final String[] optionsB = new String[] { EXTGeometryShader4.break_("") };
	public static final String[] optionsC = new String[] { EXTGeometryShader4.break_(""), org.lwjgl.opengl.y.break_("") };
	public List selectionListeners;
	public List listeners;
	private Button2[] items;
	private String title;
	private String[] labels;
	private UiLayer style;
	private ContainerNode rootLayout;
	private boolean enabled2;
	private ThemedControl toggleWidget;
	private TextLabel titleLabel;
	/**
	 * state holds a key code while key listeners run, and 0 after a click. selectedIndex stays -1
	 * until an option is chosen.
	 */
	private int state;
	private int selectedIndex;

	/**
	 * Examples: leftOptions gives 1 for index 0 and 2 for index 1. middleOptions gives 2 for index
	 * 1 and 0 for index 0. optionsB always gives 2. Any other array returns the raw index, which
	 * is -1 when nothing was picked.
	 */
	public int computeState() {
		if (this.labels == SelectionPanel.leftOptions && this.selectedIndex == 0) {
			return 1;
		} else if (this.labels == SelectionPanel.leftOptions && this.selectedIndex == 1) {
			return 2;
		} else if (this.labels == SelectionPanel.middleOptions && this.selectedIndex == 1) {
			return 2;
		} else if (this.labels == SelectionPanel.optionsB) {
			return 2;
		} else {
			return this.selectedIndex;
		}
	}

	public SelectionPanel(UiLayer style, String title, String[] labels, Listener listener) {
		this(style, title, labels);
		if (listener != null) {
			this.addSelectionListener(listener);
		}

	}

	public void enable() {
		this.enabled2 = true;
		// items is null before onActivate, so only the flag is stored, and onActivate disables
		// buttons created while the flag is false.
		if (this.items != null) {
			Button2[] buttons;
			int count = (buttons = this.items).length;
			for (int i = 0; i < count; i++) {
				buttons[i].setEnabled(true);
			}

			if (this.items.length > 0) {
				this.setChild(this.items[0]);
			}
		}

	}

	public void removeKeyListener(Listener listener) {
		this.listeners.remove(listener);
	}

	public SelectionPanel(UiLayer style, String title, String[] labels) {
		this.selectionListeners = new LinkedList();
		this.listeners = new LinkedList();
		this.selectedIndex = -1;
		this.state = 0;
		this.labels = labels;
		// Null labels become an empty array, so onActivate builds no buttons and shows only the
		// header.
		if (this.labels == null) {
			this.labels = new String[0];
		}

		this.enabled2 = true;
		this.title = title;
		this.style = style;
	}

	public void disable() {
		this.enabled2 = false;
		if (this.items != null) {
			Button2[] buttons;
			int count = (buttons = this.items).length;
			for (int i = 0; i < count; i++) {
				buttons[i].setEnabled(false);
			}

		}
	}

	@Override
	public void onActivate() {
		// Math.max keeps at least one column when there are no labels.
		ContainerNode buttonRow = new ContainerNode(new RowLayout(Math.max(1, this.labels.length), 0.2f, 0.0f));
		this.items = new Button2[this.labels.length];
		for (int i = 0; i < this.labels.length; i++) {
			this.items[i] = new Button2(this.labels[i], new Listener() {
				public void handle(Component clicked) {
					// Clicks are ignored while the panel is not active.
					if (!SelectionPanel.this.active) {
						return;
					}

					// The clicked button is found by identity, and its position becomes
					// selectedIndex.
					for (int index = 0; index < SelectionPanel.getItems(SelectionPanel.this).length; index++) {
						if (SelectionPanel.getItems(SelectionPanel.this)[index] == clicked) {
							SelectionPanel.setSelectedIndex(SelectionPanel.this, index);
							SelectionPanel.setState(SelectionPanel.this, 0);
							// With no selection listeners, a click simply closes the prompt.
							if (SelectionPanel.this.selectionListeners.isEmpty()) {
								SelectionPanel.this.canvas.releaseTile(SelectionPanel.this);
								return;
							}

							for (Iterator iterator = SelectionPanel.this.selectionListeners.iterator(); iterator.hasNext();) {
								Listener listener = (Listener) iterator.next();
								listener.handle(SelectionPanel.this);
							}

							return;
						}
					}

				}
			});
			if (!this.enabled2) {
				this.items[i].setEnabled(false);
			}

			buttonRow.add(this.items[i]);
		}

		EventRouter.linkCells(new Component[][] { this.items });
		ContainerNode header = new ContainerNode(new SplitLayout());
		header.addChild(this.titleLabel = new TextLabel(this.title), SplitLayout.CONTENT_TAG);
		header.addChild(new PaddedWidget(this.toggleWidget = new ThemedControl(this.style, 0.8f, 0.8f), 0.0f, 0.1f, 0.2f, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
		this.rootLayout = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.5f));
		this.rootLayout.addChild(header, Anchor.START);
		// The button row is added only when there are options.
		if (this.items.length != 0) {
			this.rootLayout.addChild(buttonRow, Anchor.END);
		}

		this.add(LayoutFactory.wrapInFrame(this.rootLayout));
	}

	public void setTitle(String title) {
		this.title = title;
		if (this.titleLabel != null) {
			this.titleLabel.setText(title);
		}

	}

	public void addSelectionListener(Listener listener) {
		this.selectionListeners.add(listener);
	}

	@Override
	public boolean navigateByKey(Component source, int key, char character) {
		// With the default options, Y and N pick the first or second option.
		if (this.labels == SelectionPanel.defaultOptions && (key == Keyboard.KEY_Y || key == Keyboard.KEY_N)) {
			// Y selects index 0 and N selects 1. Unlike other keys, state keeps the key code
			// afterwards.
			this.selectedIndex = key == Keyboard.KEY_Y ? 0 : 1;
			this.state = key;
			if (this.selectionListeners.isEmpty()) {
				this.canvas.releaseTile(this);
			} else {
				for (Iterator iterator = this.selectionListeners.iterator(); iterator.hasNext();) {
					Listener listener = (Listener) iterator.next();
					listener.handle(this);
				}
			}

			return true;
		} else {
			// Key listeners can read the key through getState only during this loop. The method
			// returns true in both branches, so the panel takes every key it receives.
			this.selectedIndex = -1;
			this.state = key;
			for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
				Listener listener = (Listener) iterator.next();
				listener.handle(this);
			}

			// state goes back to 0 after the key listeners have run.
			this.state = 0;
			return true;
		}
	}

	public void addKeyListener(Listener listener) {
		this.listeners.add(listener);
	}

	public void removeSelectionListener(Listener listener) {
		this.selectionListeners.remove(listener);
	}

	public static Button2[] getItems(SelectionPanel panel) {
		return panel.items;
	}

	public void setStyle(UiLayer style) {
		this.style = style;
		if (this.toggleWidget != null) {
			this.toggleWidget.setStyle(style);
		}

	}

	public int getState() {
		return this.state;
	}

	/**
	 * These static setters let the anonymous button listener write the private fields, and they
	 * return the assigned value.
	 */
	public static int setSelectedIndex(SelectionPanel panel, int selectedIndex) {
		return panel.selectedIndex = selectedIndex;
	}

	public static int setState(SelectionPanel panel, int state) {
		return panel.state = state;
	}

	@Override
	public void recomputeBounds() {
		// This needs onActivate to have run first, since items is null until then.
		if (this.items.length > 0) {
			this.setChild(this.items[0]);
		}

	}

}
