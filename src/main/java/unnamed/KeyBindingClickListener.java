/*
 * Reacts to a click on a key-binding button by opening a prompt panel. The panel's key listener
 * then records the next key pressed for the clicked entry.
 */
package unnamed;


public final class KeyBindingClickListener implements Listener {
    public final KeyBindingMenu menu;
    public final KeyBindingEntry entry;

    public KeyBindingClickListener(KeyBindingEntry entry, KeyBindingMenu menu) {
        this.entry = entry;
        this.menu = menu;
    }

    public void handle(Component c) {
        SelectionPanel panel = new SelectionPanel(UiLayer.PANEL, NVPointSprite.break_(""), SelectionPanel.emptyOptions);
        panel.addKeyListener(new KeyBindingPressListener(this, panel));
        this.entry.menu.canvas.addBlock(panel);
    }
}
