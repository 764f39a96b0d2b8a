/*
 * Gathers the join options from the menu and passes them to joinServer. The checked radio button's
 * key becomes an ActionSelector, the slider step is turned into a volume, and the typed address
 * and checkbox state are passed through.
 */
package unnamed;

import java.util.Map;

/**
 * Joins the typed address with the options chosen in the menu.
 */
public final class ConnectHandler implements Listener {
    public final MenuScreen menu;

    public ConnectHandler(MenuScreen menu) {
        this.menu = menu;
    }

    public void handle(Component b) {

        final ActionSelector selection;
        {
            ActionSelector autoStartEntry = null;

            // If several buttons are checked, the last one in map iteration order wins. If none is
            // checked, selection stays null.
            for (Object item : MenuScreen.getEntryMap(menu).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (((RadioButton) entry.getValue()).isChecked()) {
                    autoStartEntry = BlockRegistry.create((Integer) entry.getKey());
                }
            }

            selection = autoStartEntry;
        }

        int adminState = -1;
        int value;
        int volume;
        // the slider's last step stands for Integer.MAX_VALUE
        if ((value = MenuScreen.getVolumeSlider(menu).getValue()) == MenuScreen.getVolumeSlider(menu).getMax()) {
            volume = Integer.MAX_VALUE;
        } else {
            // Each step is worth 10 above a base of 50, so step 3 gives 80.
            volume = value * 10 + 50;
        }

        // The checkbox fills the securePing argument, disableOnQuit is always false and adminState
        // is always -1.
        this.menu.joinServer(MenuScreen.getScrollPane(menu).getText(),
                selection,
                MenuScreen.getFullscreenOption(menu).isChecked(),
                false,
                adminState,
                volume);
    }
}
