package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

// The toolkit beneath the menus, without a window: layouts place the widgets, dialogs take their answers.
class UiTest {
	@BeforeAll
	static void glyphs() {
		StringRenderer.computeGlyphBounds();
	}

	// the main menu's frame: a row of buttons in the middle, the title line across the bottom
	@Test
	void menuButtonsStandSideBySideAboveTheTitleLine() {
		final Button2[] buttons = { new Button2("Online", 0.4F), new Button2("Single player", 0.4F), new Button2("Options", 0.4F) };
		final TextLabel title = new TextLabel("title");
		AnimatedPanel menu = new AnimatedPanel() {
			public void onActivate() {
				ContainerNode row = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.15F));
				for (Button2 b : buttons)
					row.add(b);
				row.add(new Position(16.0F, 0.0F));
				title.setAlign(Align.MIDDLE_RIGHT);
				ContainerNode middle = new ContainerNode(new SizeLayout());
				middle.add(row);
				addChild(middle, SplitLayout.CONTENT_TAG);
				addChild(new PaddedWidget(title, 0.0F, 0.0F, 0.0F, 0.05F), SplitLayout.BODY_TAG);
			}
		};
		menu.activate();
		for (int i = 1; i < buttons.length; i++) {
			assertEquals(buttons[i - 1].x + buttons[i - 1].width + 0.15F, buttons[i].x, 1e-4);
			assertEquals(buttons[0].y, buttons[i].y, 1e-4);
		}
		assertEquals(buttons[0].priority, buttons[0].width, 1e-4);
		assertEquals(menu.x, title.x, 1e-4);
		assertEquals(menu.width, title.width, 1e-4);
		assertEquals(menu.y + menu.height - 0.05F, title.y + title.height, 1e-4);
		assertTrue(buttons[0].y + buttons[0].height <= title.y);
		assertEquals(menu.y + (title.y - menu.y - buttons[0].height) / 2, buttons[0].y, 1e-4);
	}

	// Y and N answer a yes/no dialog, and so do its buttons; any other key goes to its key listeners
	// (the "press a key" dialog of the options)
	@Test
	void dialogsTakeTheirAnswerFromKeysAndButtons() {
		final List answers = new ArrayList();
		Listener answer = new Listener() {
			public void handle(Component c) {
				answers.add(Integer.valueOf(((SelectionPanel) c).computeState()));
			}
		};
		SelectionPanel dialog = new SelectionPanel(UiLayer.PANEL, "", SelectionPanel.defaultOptions, answer);
		dialog.activate();
		assertTrue(dialog.navigateByKey(null, Keyboard.KEY_Y, 'y'));
		assertTrue(dialog.navigateByKey(null, Keyboard.KEY_N, 'n'));
		Button2 no = SelectionPanel.getItems(dialog)[1];
		no.navigateByKey(no, Keyboard.KEY_RETURN, '\n');
		assertEquals(List.of(0, 1, 1), answers);

		SelectionPanel press = new SelectionPanel(UiLayer.PANEL, "", SelectionPanel.emptyOptions);
		press.addKeyListener(new Listener() {
			public void handle(Component c) {
				answers.add(Integer.valueOf(((SelectionPanel) c).getState()));
			}
		});
		press.navigateByKey(null, Keyboard.KEY_A, 'a');
		press.navigateByKey(null, Keyboard.KEY_Y, 'y');
		assertEquals(List.of(0, 1, 1, Keyboard.KEY_A, Keyboard.KEY_Y), answers);
	}

	// toasts stack upwards from the bottom right corner and leave when their time is up
	@Test
	void toastsStackAndExpire() {
		MessageFeed feed = MessageFeed.getInstance();
		feed.activate();
		feed.addEntry(UiLayer.LABEL_HIGHLIGHTED, "unlocked", "level 2", 18.0F);
		feed.addMessage("news", "hello");
		Component first = feed.children.get(0), second = feed.children.get(1);
		assertEquals(4.9F, first.x, 1e-4);
		assertEquals(GameScreen.blockSize * 0.5F - 1.55F, first.y, 1e-4);
		assertEquals(first.y - 1.55F, second.y, 1e-4);
		for (int i = 0; i < 8 / TaskScheduler.timeStep / 2 + 1; i++)
			feed.init();
		assertEquals(List.of(first), feed.children);
	}

	// the lobby's user list: rows added while the screen is shown widen the list's column beside the chat
	@Test
	void rowsAddedToAShownListWidenItsColumn() {
		final SortableGrid list = new SortableGrid(new String[] { "", "" }, new CellKind[] { CellKind.ICON, CellKind.LABEL }, 0.25F, 10);
		final PaddedWidget column = new PaddedWidget(list, 0.3F, 0.15F, 0.15F, 0.15F);
		AnimatedPanel lobby = new AnimatedPanel() {
			public void onActivate() {
				ContainerNode main = new ContainerNode(new SplitLayout());
				main.addChild(new Position(16.0F, 16.0F), SplitLayout.CONTENT_TAG);
				main.addChild(column, SplitLayout.FOOTER_TAG);
				addChild(main, SplitLayout.CONTENT_TAG);
			}
		};
		lobby.activate();
		list.addRow("a", null, "a rather long user name");
		Component name = list.getCell(0).cells[1];
		assertTrue(name.width > 1.0F);
		assertEquals(list.priority, list.width, 1e-4);
		assertEquals(list.width + 0.3F + 0.15F, column.width, 1e-4);
		assertEquals(lobby.x + lobby.width, column.x + column.width, 1e-4);
	}

	// a right click passes down nested plain containers to the child under the pointer
	@Test
	void clicksReachTheChildUnderThePointerThroughNestedContainers() {
		final List hits = new ArrayList();
		ContainerNode outer = new ContainerNode(new NoOpListener()), inner = new ContainerNode(new NoOpListener());
		outer.add(inner);
		outer.setPosition(2.0F, 2.0F);
		outer.setSize(10.0F, 10.0F);
		inner.setPosition(5.0F, 5.0F);
		inner.setSize(5.0F, 5.0F);
		for (int i = 0; i < 2; i++) {
			final ColorRect leaf = new ColorRect(1.0F, 1.0F, 1.0F, 1.0F);
			inner.add(leaf);
			leaf.setPosition(6.0F + 3 * i, 6.0F + 3 * i);
			leaf.setSize(1.0F, 1.0F);
			leaf.addListener(new Listener() {
				public void handle(Component c) {
					hits.add(c);
				}
			});
		}
		outer.fireClick(4.5F, 4.5F);
		assertEquals(List.of(inner.children.get(0)), hits);
	}

	// of two overlapping children, the one brought to the front is drawn last and found first
	@Test
	void aChildBroughtToTheFrontIsFoundFirstAndOneSentBackLast() {
		ContainerNode box = new ContainerNode(new NoOpListener());
		box.setSize(4.0F, 4.0F);
		SlotWidget a = new SlotWidget("a"), b = new SlotWidget("b");
		box.add(a);
		box.add(b);
		a.setSize(4.0F, 4.0F);
		b.setSize(4.0F, 4.0F);
		box.moveToFront(a);
		assertSame(a, box.findAt(1.0F, 1.0F));
		box.moveToBack(a);
		assertSame(b, box.findAt(1.0F, 1.0F));
	}

	// a text field whose text is replaced by a shorter one keeps a selection inside the text
	@Test
	void aShorterTextTrimsTheSelection() {
		SlotWidget field = new SlotWidget("hello");
		field.setCursor(1, 4);
		field.setText("ab");
		assertEquals("b", field.getSelectedText());
	}
}
