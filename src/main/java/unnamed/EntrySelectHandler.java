/*
 * Reacts to a task group button. The first activation selects the group, shows its name and
 * description, clears the other buttons' hover and shows the icon. It then sends a score request,
 * and ConnectCallback writes the reply into the shared list. A second activation of the already
 * selected group starts that group.
 */
package unnamed;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class EntrySelectHandler implements Listener {
    public final MenuScreen menu;
    /**
     * Position of this group's button among the list panel's children. It is stored as the saved
     * index so the menu can return focus to this button.
     */
    public final int index1;
    public final TaskGroup entry;
    public final TextLabel descriptionLabel;
    public final TextLabel taskEffectLabel;
    public final SortableGrid list;
    public final ThemedControl icon;

    @Override
    public void handle(Component b2) {
        if (((HoverButton) b2).hovered) {
            // Stored before the branch, so it is kept even when this activation starts the group.
            MenuScreen.setSavedSliderValue(this.index1);
            // a second activation of the selected group starts it
            if (MenuScreen.getSelectedGroup(this.menu) == this.entry) {
                MenuScreen.connectToGroup(this.menu, this.entry);
                return;
            }

            MenuScreen.setSelectedGroup(this.menu, this.entry);
            this.descriptionLabel.setText(this.entry.name);
            this.taskEffectLabel.setText(this.entry.description);

            for (Object child : MenuScreen.getListPanel(this.menu).children) {
                if (child instanceof HoverButton && child != b2) {
                    ((HoverButton) child).clearHover();
                }
            }

            this.list.clear();
            this.icon.setScale(1.0F);
            if (MenuScreen.getHintPanel(this.menu) != null) {
                MenuScreen.getHintPanel(this.menu).fadeTo(0.1F);
            }

            Registry.instance.sendTo(MenuScreen.getCurrentServer(this.menu), this.entry, new ConnectCallback(this, b2));
        }
    }
}
