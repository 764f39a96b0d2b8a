/*
 * Opens a full selection tile on the item's canvas in the panel layer with default options, and
 * hands it a ClickListener that reaches back to this runnable's item, room and unit.
 */
package unnamed;


public final class ClickRunnable implements Runnable {
    public final RadialMenu menu;
    public final GameRoom entry;
    public final Unit unit;
    public final RadialItem item;

    @Override
    public void run() {
        (this.item.canvas).createTileFull(UiLayer.PANEL, AMDDebugOutput.break__3(""), SelectionPanel.defaultOptions, new ClickListener(this));
    }

    public ClickRunnable(final RadialItem item, final RadialMenu menu, final GameRoom entry, final Unit unit) {
        this.item = item;
        this.menu = menu;
        this.entry = entry;
        this.unit = unit;
    }
}
