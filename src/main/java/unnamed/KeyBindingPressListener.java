/*
 * Handles each state change of the key prompt. A zero state is ignored and Escape closes the
 * prompt. Any other key code is stored for the entry and removed from every other entry holding
 * it, then all buttons are refreshed.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import org.lwjgl.input.Keyboard;


public final class KeyBindingPressListener implements Listener {
    public final SelectionPanel panel;
    public final KeyBindingClickListener click;

    public KeyBindingPressListener(KeyBindingClickListener click, SelectionPanel panel) {
        this.click = click;
        this.panel = panel;
    }

    public void handle(Component c) {
        // key codes: 0 none, 1 Escape, 28 Return
        switch (this.panel.getState()) {
            case 0:
                return;
            case Keyboard.KEY_ESCAPE:
                this.click.entry.menu.canvas.releaseTile(this.panel);
                return;
            // Return is refused for one specific entry name: the prompt closes and a message panel
            // opens. For any other entry, Return falls through and is bound like any other key.
            case Keyboard.KEY_RETURN:
                if (this.click.entry.keyName.equals(AMDMultiDrawIndirect.break_(""))) {
                    this.click.entry.menu.canvas.releaseTile(this.panel);
                    this.click.entry.menu.canvas.createTile(UiLayer.PANEL, EXTBindableUniform.break_(""));
                    return;
                }
                break;
        }
        SettingsStore.setInt(this.click.entry.keyName, this.panel.getState());
        // The identity check works because each map key is the very String object held in that
        // entry's keyName. For example, binding code 30 here resets any other entry that stored 30
        // to 0.
        for (String s : (Set<String>) this.click.entry.menu.bindingEntries.keySet()) {
            if (s != this.click.entry.keyName && SettingsStore.getInt(s) == this.panel.getState()) {
                SettingsStore.setInt(s, 0);
            }
        }
        Iterator iterator = this.click.entry.menu.bindingEntries.values().iterator();
        while (iterator.hasNext()) {
            KeyBindingEntry.refresh((KeyBindingEntry) iterator.next());
        }
        // After the prompt is released, the menu's child is set back to the clicked button.
        this.click.entry.menu.canvas.releaseTile(this.panel);
        this.click.entry.menu.setChild(this.click.entry.keyButton);
    }
}
