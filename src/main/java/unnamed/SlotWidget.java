/*
 * A single-line editable text field that keeps its text, a cursor position and a signed selection,
 * and draws them with OpenGL. Every text change goes through setText, which rebuilds the
 * StringRenderer model and notifies change listeners. Every cursor move goes through setCursor,
 * which clamps the position and selection, scrolls the text in 2-unit steps to keep the cursor
 * visible, and shifts the model again when the scroll changes. Typed, pasted and resized text is
 * checked against a character limit and a width limit. A key goes to the enter listeners first,
 * then to the key handlers, which can reject it or replace it.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import daldador.bass.utils.m;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.qd;

public class SlotWidget extends Component {
	/**
	 * Each handler in turn gets the same ComponentEvent, so a later handler sees what earlier ones
	 * changed.
	 */
	private List<ComponentListener> keyHandlers = new LinkedList<>();
	/**
	 * Inset on each side, used for the text offset, cursor x, selection quad and the clip bounds.
	 */
	public static final float PADDING = 0.1f;
	public static final int NO_LIMIT = -1;
	/**
	 * Width limit meaning "the component's own width minus padding on both sides"; NO_LIMIT serves
	 * both maxLength and fixedWidth.
	 */
	public static final int AUTO_WIDTH = -2;
	/**
	 * Times fontScale, added to half the height when placing the text vertically.
	 */
	public static final float CURSOR_OFFSET = 0.35f;
	private int maxLength;
	/**
	 * Width cap for the rendered text: a width, NO_LIMIT or AUTO_WIDTH.
	 */
	private float fixedWidth;
	
	/**
	 * Called from setText only when the text actually changes.
	 */
	public List<Listener> listeners = new LinkedList<>();
	/**
	 * While this list is non-empty, Return fires it and is consumed.
	 */
	private List<Listener> enterListeners = new LinkedList<>();
	public void addChangeListener (Listener l) {
		listeners.add(l);
	}
	public void removeChangeListener (Listener l) {
		listeners.remove(l);
	}
	public void addEnterListener (Listener l) {
		enterListeners.add(l);
	}
	public void removeEnterListener (Listener l) {
		enterListeners.remove(l);
	}
	
	public void addKeyHandler (ComponentListener h) {
		keyHandlers.add(h);
	}
	public void removeKeyHandler (ComponentListener h) {
		keyHandlers.remove(h);
	}
	
	public String text;
	/**
	 * Horizontal shift of the text; setCursor never lets it go below 0.
	 */
	public float scrollOffset = 0;
	
	public float fontScale;
	public StringRenderer textModel;
	/**
	 * Kept in [0, 1] by init and used to fade the background, selection and cursor.
	 */
	public float cursorAlpha;
	
	/**
	 * The selection runs from cursorPos to cursorPos + selectionLength, so a negative length lies
	 * left of the cursor: cursorPos 5 with length -3 selects characters 2 to 5.
	 */
	public int cursorPos, selectionLength;
	
	@Override
	public boolean isDraggable () {
		return true;
	}
	
	/**
	 * Order matters: setInitialText creates textModel, which setWidth measures when it trims the
	 * text.
	 */
	public SlotWidget (String initialText, int maxLength, float width, float scale) {
		fontScale = scale;
		// Glyph height times the font scale, plus padding above and below.
		scale2 = fontScale * StringRenderer.getGlyphHeight() + 2f * PADDING;
		setInitialText(initialText);
		setMaxLength(maxLength);
		setWidth(width);
	}
	
	public SlotWidget (String initialText) {
		this(initialText, SlotWidget.NO_LIMIT, SlotWidget.NO_LIMIT, 0.25f);
	}
	
	public SlotWidget (String initialText, int maxLength) {
		this(initialText, maxLength, SlotWidget.NO_LIMIT, 0.25f);
	}
	
	public SlotWidget (String initialText, float scale) {
		this(initialText, SlotWidget.NO_LIMIT, SlotWidget.NO_LIMIT, scale);
	}
	
	public SlotWidget (String initialText, int maxLength, float scale) {
		this(initialText, maxLength, SlotWidget.NO_LIMIT, scale);
	}
	
	public SlotWidget (float scale) {
		this("", SlotWidget.NO_LIMIT, SlotWidget.NO_LIMIT, scale);
	}
	
	public SlotWidget () {
		this("", SlotWidget.NO_LIMIT, SlotWidget.NO_LIMIT, 0.25f);
	}
	
	/**
	 * Same as setText but also puts the cursor at the end with no selection.
	 */
	public void setInitialText (String newText) {
		if (newText.equals(text)) {
			return;
		}
		setText(newText);
		setCursor(newText.length(), 0);
	}
	
	/**
	 * Checks the character limit, then the rendered width times fontScale against fixedWidth, or
	 * under AUTO_WIDTH against width - 2 * PADDING. With width still 0, AUTO_WIDTH allows
	 * anything.
	 */
	private boolean canInsert (String newText) {
		if (maxLength != SlotWidget.NO_LIMIT && newText.length() > maxLength) {
			return false;
		} else {
			if (fixedWidth != SlotWidget.NO_LIMIT) {
				double w = fixedWidth;
				if (fixedWidth == SlotWidget.AUTO_WIDTH) {
					if (width == 0) {
						return true;
					}
					w = width - 2 * PADDING;
				}
				if (StringRenderer.measureWidth(newText) * fontScale > w) {
					return false;
				}
			}
			return true;
		} 
	}
	
	public int getSelectionEnd () {
		return Math.max(cursorPos, cursorPos + selectionLength);
	}
	
	/**
	 * X of a character position in component coordinates; a position past the text is rethrown as
	 * a RuntimeException carrying the position, text and selection.
	 */
	public float getCursorX (int pos) {
		try {
			return (StringRenderer.measureWidth(getText().substring(0, pos)) * fontScale - scrollOffset + PADDING);
		} catch (StringIndexOutOfBoundsException e) {
			throw new RuntimeException(pos + m.break_("") + getText() + qd.break_("") + text + m.break_("")
					+ qd.break_("") + cursorPos + m.break_("") + selectionLength);
		}
	}
	
	/**
	 * Equal text returns early, so listeners do not fire. The selection is re-clamped only when
	 * its end now lies past the shorter text.
	 */
	public void setText (String newText) {
		if (newText.equals(text)) {
			return;
		}
		text = newText;
		String s = getText();
		textModel = new StringRenderer(s, 1, 1, 1, 1, fontScale);
		updateTextModel();
		if (getSelectionEnd() > text.length()) {
			setCursor(cursorPos, selectionLength);
		}
		for (Listener l : listeners) {
			l.handle(this);
		}
	}
	
	public int getSelectionStart () {
		return Math.min(cursorPos, cursorPos + selectionLength);
	}
	
	public String getSelectedText () {
		return text.substring(getSelectionStart(), getSelectionEnd());
	}
	
	/**
	 * Replaces the selection with the clipboard text, turning characters below space into spaces;
	 * an over-limit result is rejected whole. With "abcd", cursorPos 1 and selection 2, "XY" gives
	 * "aXYd" and cursor 3.
	 */
	private void pasteFromClipboard () {
		Object data = Sys.getClipboard();
		if (data != null && !"".equals(data)) {
			String clipboardText = (String) data;
			String clipped = "";
			for (char c : clipboardText.toCharArray()) {
				if (c >= ' ') {
					clipped = clipped + c;
				} else {
					// control characters are pasted as spaces
					clipped = clipped + ' ';
				}
			}
			if ("".equals(clipped)) {
				return;
			}
			String newText = text.substring(0, getSelectionStart()) + clipped + text.substring(getSelectionEnd());
			if (canInsert(newText)) {
				// Computed before setText, which may re-clamp the selection.
				int newPos = getSelectionStart() + clipped.length();
				setText(newText);
				setCursor(newPos, 0);
			} else {
				return;
			}
		}
	}
	
	/**
	 * Static entry point for the context menu's paste action.
	 */
	public static void pasteFromMenu (SlotWidget s) {
		s.pasteFromClipboard();
	}
	
	/**
	 * Clamps the cursor to [0, length] and the far end to [0, length]: with text length 4, (2, 5)
	 * becomes (2, 2) and (2, -5) becomes (2, -2).
	 */
	public void setCursor (int pos, int length) {
		if (pos > text.length()) pos = text.length();
		if (pos < 0) pos = 0;
		if (pos + length > text.length()) length = text.length() - pos;
		if (pos + length < 0) length = -pos;
		cursorPos = pos;
		selectionLength = length;
		float x = getCursorX(cursorPos);
		float oldScroll = scrollOffset;
		// Scrolls left in 2-unit steps, measuring again each time, until the cursor clears the
		// left padding or the scroll reaches 0.
		while (x < PADDING && scrollOffset > 0) {
			scrollOffset = Math.max(0, scrollOffset - 2f);
			x = getCursorX(cursorPos);
		}
		// Scrolls right in 2-unit steps until the cursor is inside the right padding, shifting x
		// by the same amount instead of measuring again.
		while (x > width - PADDING) {
			scrollOffset += 2;
			x -= 2;
		}
		// Text that fits entirely is never scrolled.
		if (StringRenderer.measureWidth(text) * fontScale < width - 2 * PADDING) {
			scrollOffset = 0;
		}
		if (oldScroll != scrollOffset) {
			updateTextModel();
		}
	}
	
	@Override
	public void fireClick (float mouseX, float mouseY) {
		// Builds a context menu with a paste entry only when the clipboard holds text, and places
		// it at the click point offset by the component position.
		List l = new ArrayList();
		if (Sys.getClipboard() != null && !"".equals(Sys.getClipboard())) {
			l.add(new TripleKey(qd.break_(""), 0, new Runnable() {
				public void run() {
					SlotWidget.pasteFromMenu(SlotWidget.this);
				}
			}));
		}
		if (!l.isEmpty()) {
			canvas.addBlock(new WidgetGroup(LayoutMode.RIGHT, x + mouseX, y + mouseY, (TripleKey[]) l.toArray(new TripleKey[0])));
		}
	}
	
	public String getValue () {
		return text;
	}
	
	@Override
	public void init () {
		if (armed) {
			cursorAlpha += 10f * TaskScheduler.timeStep;
		} else {
			cursorAlpha -= 2f * TaskScheduler.timeStep;
		}
		cursorAlpha = GeneralUtils.clampFloat(cursorAlpha, 0, 1);
	}
	
	/**
	 * Resets the model's transform and shifts it left by the scroll and down to mid-height, so it
	 * must run after every model rebuild, scroll change or height change.
	 */
	private void updateTextModel () {
		textModel.reset();
		textModel.translate(PADDING - scrollOffset,
				(height / 2 + CURSOR_OFFSET * fontScale),
				0
		);
	}
	
	@Override
	public void onMouseDown (float x, float y) {
		// Places the cursor before the first character whose midpoint lies right of the click, or
		// at the end. The other end of the selection stays where it was: cursorPos 2 with
		// selection 3 ends at 5, so a click at position 1 gives setCursor(1, 4).
		if (dirty) {
			String text = getText();
			int bestPos = this.text.length();
			for (int i = 0; i < this.text.length(); i++) {
				double x2 = (StringRenderer.measureWidth(text.substring(0, i)) + StringRenderer.measureWidth(text.substring(0, i + 1))) * 0.5 * fontScale;
				if (x2 > x + scrollOffset - PADDING) {
					bestPos = i;
					break;
				}
			}
			setCursor(bestPos, cursorPos + selectionLength - bestPos);
			return;
		}
	}
	
	@Override
	public void onMouseUp (float x, float y) {
		String text = getText();
		int bestPos = 0;
		for (int i = 0; i < this.text.length(); i++) {
			double x2 = (StringRenderer.measureWidth(text.substring(0, i)) + StringRenderer.measureWidth(text.substring(0, i + 1))) * 0.5 * fontScale;
			if (x2 > x + scrollOffset - PADDING) {
				bestPos = i;
				setCursor(bestPos, 0);
				return;
			}
		}
		setCursor(this.text.length(), 0);
	}
	
	@Override
	public void setSize (float width, float height) {
		if (this.width == width && this.height == height) {
			return;
		}
		super.setSize(width, height);
		if (fixedWidth == SlotWidget.AUTO_WIDTH) {
			while (textModel.getWidth2() > this.width && text.length() > 0) {
				this.setText(text.substring(0, text.length() - 1));
			}
		}
		updateTextModel();
		setCursor(cursorPos, selectionLength);
	}
	
	/**
	 * Sets priority to 16 for NO_LIMIT and otherwise to the width value itself. It then trims
	 * trailing characters until the text fits. Under AUTO_WIDTH this waits until the component has
	 * a width.
	 */
	public void setWidth (float width) {
		fixedWidth = width;
		if (fixedWidth == NO_LIMIT) {
			priority = 16;
		} else {
			priority = fixedWidth;
			double w = fixedWidth;
			if (fixedWidth == SlotWidget.AUTO_WIDTH) {
				if (this.width == 0) {
					return;
				}
				w = this.width - 2 * PADDING;
			}
			while (textModel.getWidth2() > w) {
				this.setText(text.substring(0, text.length() - 1));
			}
			setCursor(cursorPos, selectionLength);
		}
	}
	
	/**
	 * Cuts the text to the new limit through setText, so change listeners fire.
	 */
	public void setMaxLength (int maxLength) {
		this.maxLength = maxLength;
		if (this.maxLength == NO_LIMIT) {
			return;
		}
		if (text.length() > this.maxLength) {
			setText(text.substring(0, maxLength));
		}
	}
	
	public String getText () {
		return text;
	}
	
	public float getFontScale () {
		return fontScale;
	}
	
	public int getCursorPos () {
		return cursorPos;
	}
	
	@Override
	public void doRender (boolean wildcard, float alpha) {
		GameScreen.enableLineSmooth();
		GL11.glColor4f(1, 1, 1, alpha * GeneralUtils.selectFadeAlpha(cursorAlpha, false));
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(0, 0);
		GL11.glVertex2f(0, height);
		GL11.glVertex2f(width, height);
		GL11.glVertex2f(width, 0);
		GL11.glEnd();
		pushBounds(PADDING, Float.NEGATIVE_INFINITY, width - PADDING, Float.POSITIVE_INFINITY);
		if (enabled) {
			textModel.setColor(1, 1, 1, 1);
		} else {
			// Disabled fields draw grey text.
			textModel.setColor(0.4f, 0.4f, 0.4f, 1);
		}
		textModel.render(wildcard, alpha);
		// x1 is the far end of the selection, x2 the cursor.
		float x1 = getCursorX(cursorPos + selectionLength);
		float x2 = getCursorX(cursorPos);
		if (selectionLength != 0) {
			GL11.glColor4f(1, 1, 1, alpha * GeneralUtils.selectFadeAlpha(cursorAlpha, false));
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(x1, PADDING);
			GL11.glVertex2f(x2, PADDING);
			GL11.glVertex2f(x2, height - PADDING);
			GL11.glVertex2f(x1, height - PADDING);
			GL11.glEnd();
		}
		// The cursor line pulses with sin(time * 10) and is scaled by cursorAlpha.
		GL11.glColor4f(1f, 1f, 1f, cursorAlpha * ((float) (0.5 + 0.5 * Math.sin(GameScreen.getTime() * 10.0))) * alpha);
		GL11.glBegin(GL11.GL_LINES);
		GL11.glVertex2f(x2, PADDING);
		GL11.glVertex2f(x2, height - PADDING);
		GL11.glEnd();
		popBounds();
	}
	
	
	
	@Override
	public boolean navigateByKey (Component parent, int keyCode, char keyChar) {
		if (keyCode == Keyboard.KEY_RETURN && enterListeners.size() > 0) {
			for (Listener l : enterListeners) {
				l.handle(this);
			}
			return true;
		}
		if (!keyHandlers.isEmpty()) {
			final int originalKeyCode = keyCode;
			final char originalKeyChar = keyChar;
			// key handlers may swallow the key or replace it
			ComponentEvent data = new ComponentEvent(originalKeyCode, originalKeyChar);
			for (ComponentListener h : keyHandlers) {
				h.handle(this, data);
			}
			// If no handler marks the event handled, the key is passed on. Otherwise its possibly
			// replaced code and char are used.
			if (!data.handled) {
				return false;
			} else {
				keyCode = data.keyCode;
				keyChar = data.keyChar;
			}
		}
		boolean ctrl = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
		boolean shift = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
		if (ctrl) {
			switch (keyCode) {
				// Ctrl+D and Ctrl+Delete clear the text; setText then clamps the cursor to 0.
				case Keyboard.KEY_D:
				case Keyboard.KEY_DELETE:{
					setText("");
					return true;
				}
			}
		}
		switch (keyCode) {
			case Keyboard.KEY_A:
				if (ctrl) {
					// Cursor at the end with a negative selection covering the whole text.
					setCursor(text.length(), -text.length());
					return true;
				}
				break;
			case Keyboard.KEY_X:
				if (ctrl) {
					if (selectionLength != 0) {
						StringSelection s = new StringSelection(getSelectedText());
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, null);
						// Cut copies the selection to the system clipboard through AWT, collapses
						// the cursor to the selection start, then removes the selected text.
						String newText = text.substring(0, getSelectionStart()) + text.substring(getSelectionEnd());
						setCursor(getSelectionStart(), 0);
						setText(newText);
					}
					return true;
				}
				break;
			case Keyboard.KEY_C:
				if (ctrl) {
					if (selectionLength != 0) {
						StringSelection s = new StringSelection(getSelectedText());
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, null);
					}
					return true;
				}
				break;
			case Keyboard.KEY_V:
				if (ctrl) {
					pasteFromClipboard();
					return true;
				}
				break;
			case Keyboard.KEY_HOME: {
				if (shift) {
					// Shift+Home selects from 0 to the old cursor, dropping the previous anchor:
					// cursorPos 4 selects 0 to 4.
					setCursor(0, cursorPos);
				} else {
					setCursor(0, 0);
				}
				return true;
			}
			case Keyboard.KEY_END: {
				if (shift) {
					// Shift+End selects from the old cursor to the end.
					setCursor(text.length(), cursorPos - text.length());
				} else {
					setCursor(text.length(), 0);
				}
				return true;
			}
			case Keyboard.KEY_RIGHT: {
				// At the end, a plain Right only collapses the selection.
				if (cursorPos == text.length()) {
					if (!shift) {
						setCursor(cursorPos, 0);
					}
					return true;
				} else {
					if (shift) {
						if (ctrl) {
							// Steps right one character at a time, shrinking the length so the far
							// end stays put. It stops at the end or just after a space: in "ab cd"
							// from 0 it stops at 3. setCursor then applies the scroll.
							do {
								cursorPos ++;
								selectionLength --;
								if (cursorPos >= text.length()) {
									break;
								}
								if (text.charAt(cursorPos - 1) == ' ') {
									break;
								}
							} while (true);
							setCursor(cursorPos, selectionLength);
							return true;
						} else {
							setCursor(cursorPos + 1, selectionLength - 1);
						}
					} else {
						if (ctrl) {
							do {
								cursorPos ++;
								if (cursorPos >= text.length()) {
									break;
								}
								if (text.charAt(cursorPos - 1) == ' ') {
									break;
								}
							} while (true);
							setCursor(cursorPos, 0);
							return true;
						} else {
							setCursor(cursorPos + 1, 0);
						}
					}
				}
				return true;
			}
			case Keyboard.KEY_LEFT: {
				if (cursorPos == 0) {
					if (!shift) {
						setCursor(cursorPos, 0);
					}
					return true;
				} else {
					if (shift) {
						if (ctrl) {
							// Steps left until position 0 or until the character before the cursor
							// is a space: in "ab cd" from 5 it stops at 3.
							do {
								cursorPos --;
								selectionLength ++;
								if (cursorPos == 0) {
									break;
								}
								if (text.charAt(cursorPos - 1) == ' ') {
									break;
								}
							} while (true);
							setCursor(cursorPos, selectionLength);
							return true;
						} else {
							setCursor(cursorPos - 1, selectionLength + 1);
						}
					} else {
						if (ctrl) {
							do {
								cursorPos --;
								if (cursorPos == 0) {
									break;
								}
								if (text.charAt(cursorPos - 1) == ' ') {
									break;
								}
							} while (true);
							setCursor(cursorPos, 0);
							return true;
						} else {
							setCursor(cursorPos - 1, 0);
						}
					}
				}
				return true;
			}
			case Keyboard.KEY_BACK: {
				// Not consumed at position 0 with no selection. An empty selection becomes -1, so
				// the character before the cursor goes: "abcd" at 3 becomes "abd" at 2.
				if (cursorPos == 0 && selectionLength == 0) {
					return false;
				}
				if (selectionLength == 0) {
					selectionLength = -1;
				}
				String newText = text.substring(0, getSelectionStart()) + text.substring(getSelectionEnd());
				setCursor(getSelectionStart(), 0);
				setText(newText);
				return true;
			}
			case Keyboard.KEY_DELETE: {
				// Not consumed at the end with no selection. An empty selection becomes 1,
				// removing the character after the cursor.
				if (cursorPos == text.length() && selectionLength == 0) {
					return false;
				}
				if (selectionLength == 0) {
					selectionLength = 1;
				}
				String newText = text.substring(0, getSelectionStart()) + text.substring(getSelectionEnd());
				setCursor(getSelectionStart(), 0);
				setText(newText);
				return true;
			}
		}
		// A printable character replaces the selection. Input that fails canInsert is still
		// consumed, and characters below space are passed on.
		if (keyChar >= ' ') {
			String newText = text.substring(0, getSelectionStart()) + keyChar + text.substring(getSelectionEnd());
			if (canInsert(newText)) {
				int newPos = getSelectionStart() + 1;
				setText(newText);
				setCursor(newPos, 0);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * The renderer is built with the scale, so a new scale rebuilds it, then shifts it and
	 * re-clamps the cursor.
	 */
	public void setFontScale (float scale) {
		fontScale = scale;
		scale2 = fontScale * StringRenderer.getGlyphHeight() + 2f * PADDING;
		textModel = new StringRenderer(getText(), 1, 1, 1, 1, fontScale);
		updateTextModel();
		setCursor(cursorPos, selectionLength);

	}
}
