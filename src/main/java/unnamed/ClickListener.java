/*
 * Handles the selection panel that ClickRunnable opens: it releases the panel's tile from the
 * item's canvas and, if the panel's state computes to 0, dispatches a RESET node for the unit to
 * the room.
 */
package unnamed;

public final class ClickListener implements Listener {
    public final ClickRunnable runnable;

    @Override
    public void handle(final Component widget) {
        this.runnable.item.canvas.releaseTile((SelectionPanel) widget);
        if (((SelectionPanel) widget).computeState() == 0) {
            this.runnable.entry.dispatch(new BinaryNode(this.runnable.unit, NodeType.RESET));
        }
    }

    public ClickListener(final ClickRunnable runnable) {
        this.runnable = runnable;
    }
}
