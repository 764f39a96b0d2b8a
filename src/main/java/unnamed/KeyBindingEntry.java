/*
 * Builds one labelled row holding a button that shows the key stored under a settings name.
 * Clicking the button starts the rebinding prompt. refresh rereads the stored key code into the
 * button text after any binding changes.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public final class KeyBindingEntry {
    public String keyName;
    public Button2 keyButton;
    public final KeyBindingMenu menu;

    public KeyBindingEntry(KeyBindingMenu menu, ContainerNode parent, String key, String label) {
        this.menu = menu;
        this.keyName = key;
        // Registering in the menu's map lets a new binding find and clear duplicates and refresh
        // every button on the screen.
        menu.bindingEntries.put(this.keyName, this);
        this.keyButton = new Button2(keyName(SettingsStore.getInt(this.keyName)));
        this.keyButton.addListener2(new KeyBindingClickListener(this, menu));
        ContainerNode row = new ContainerNode(new RowLayout(2, 0.3f, 0.0f));
        row.add(new TextLabel(label, Align.MIDDLE_LEFT));
        row.add(this.keyButton);
        parent.add(row);
    }

    // A value that names no key of the keyboard reads as no key name.
    static String keyName(int key) {
        return key >= 0 && key < Keyboard.KEYBOARD_SIZE ? Keyboard.getKeyName(key) : "";
    }

    public static void refresh(KeyBindingEntry o) {
        o.refreshKeyName();
    }

    private void refreshKeyName() {
        this.keyButton.setText(keyName(SettingsStore.getInt(this.keyName)));
    }
}
