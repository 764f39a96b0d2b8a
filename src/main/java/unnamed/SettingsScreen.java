/*
 * Shows a dialog with a text field, an apply button and a cancel button, built when the screen is
 * activated. Apply stays disabled until the field holds text. Pressing it sends a SUBMIT_TEXT
 * SlotSpec carrying the source entry, the parent entry and the field's value, closes the dialog on
 * canvas and opens a panel tile. The static accessors give the anonymous listeners access to the
 * dialog's fields and canvas.
 */
package unnamed;

import org.lwjgl.opengl.Sc;
import org.lwjgl.opengl.hd;

public final class SettingsScreen extends AbstractFeature {
    private Unit parentEntry;
    private SlotWidget panel;
    private Unit sourceEntry;

    @Override
    public void onLayout() {
    }

    /**
     * getTileScreen, getDropScreen and getScreen all return the same canvas.
     */
    public static GameScreen getTileScreen(SettingsScreen settings) {
        return settings.canvas;
    }

    public static GameScreen getDropScreen(SettingsScreen settings) {
        return settings.canvas;
    }

    @Override
    public void recomputeBounds() {
        // panel is assigned only in onActivate, so it is set up there first.
        setChild(panel);
    }

    public static GameScreen getScreen(SettingsScreen settings) {
        return settings.canvas;
    }

    public static Unit getSourceEntry(SettingsScreen settings) {
        return settings.sourceEntry;
    }

    @Override
    public void onActivate() {
        // The send, the close and the tile creation run in that order. The values are read through
        // the accessors when the button is pressed, not when the listener is built.
        final Button2 applyButton = new Button2(hd.break__2(""), new Listener() {
            public void handle(Component component) {
                Registry.instance.send(new SlotSpec(SlotKind.SUBMIT_TEXT, SettingsScreen.getSourceEntry(SettingsScreen.this), SettingsScreen.getParentEntry(SettingsScreen.this), SettingsScreen.getPanelEntry(SettingsScreen.this).getValue()));
                SettingsScreen.getScreen(SettingsScreen.this).dropBlock(SettingsScreen.this);
                SettingsScreen.getTileScreen(SettingsScreen.this).createTile(UiLayer.PANEL, ATIVertexStreams.break__2(""));
            }
        });
        applyButton.setEnabled(false);
        Button2 cancelButton = new Button2(Sc.break__10(""), new Listener() {
            public void handle(Component component) {
                SettingsScreen.getDropScreen(SettingsScreen.this).dropBlock(SettingsScreen.this);
            }
        });
        panel = new SlotWidget();
        panel.addChangeListener(new Listener() {
            public void handle(Component component) {
                // Any non-empty text, including plain spaces, enables apply.
                applyButton.setEnabled(!"".equals(SettingsScreen.getPanelEntry(SettingsScreen.this).getValue()));
            }
        });
        panel.addEnterListener(new Listener() {
            public void handle(Component component) {
                // Pressing Enter in the field is forwarded to the apply button through
                // onMouseMove(0, 0).
                applyButton.onMouseMove(0.0F, 0.0F);
            }
        });
        ContainerNode actions = new ContainerNode(new RowLayout(2, 0.1F, 0.0F));
        actions.add(applyButton);
        actions.add(cancelButton);
        // Passes a 2×2 grid in which the field fills the top row and the two buttons sit beneath
        // it.
        EventRouter.linkCells(new Component[][]{{panel, panel}, {applyButton, cancelButton}});
        ContainerNode widget = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.15F));
        // The header row shows the parent entry's label as a FontSprite between two centred text
        // labels.
        widget.add(LayoutFactory.row3(new TextLabel(hd.break__2(""), Alignment.CENTER), new FontSprite(parentEntry.label, 0.25F, 0.25F), new TextLabel(parentEntry.name, Alignment.CENTER)));
        widget.addChild(LayoutFactory.clampWidth(panel, 8.0F), Anchor.END);
        widget.add(LayoutFactory.clampWidth(new TextLabel(Sc.break__10(""), Alignment.LEFT), 8.0F));
        widget.add(new Position(0.0F, 0.1F));
        widget.addChild(actions, Anchor.START);
        add(LayoutFactory.wrapInFrame(widget));
    }

    public SettingsScreen(Unit sourceEntry, Unit parentEntry) {
        this.sourceEntry = sourceEntry;
        this.parentEntry = parentEntry;
    }

    public static Unit getParentEntry(SettingsScreen settings) {
        return settings.parentEntry;
    }

    @Override
    public boolean navigateByKey(Component component, int keyCode, char ch) {
        // Key code 1 closes the dialog. The method returns true for every key, so every key is
        // reported as handled.
        if (keyCode == 1) {
            canvas.dropBlock(this);
        }
        return true;
    }

    public static SlotWidget getPanelEntry(SettingsScreen settings) {
        return settings.panel;
    }
}
