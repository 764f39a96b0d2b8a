/*
 * Scrollable vertical list of RadialItem rows, one per GameRoom, kept sorted by flags and then by
 * title. putEntry adds or refreshes a row and removeEntry drops it; both re-sort, which also
 * relinks up/down navigation. Activating a row makes it the selection and notifies the menu's
 * listeners, and removing the selected row notifies them too. A centered placeholder label is
 * drawn only while the list is empty, and the static tables supply the ring shapes that RadialItem
 * draws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RadialMenu extends ContainerNode {
    // Sine and negated cosine over a full circle in 32 steps; the last entry repeats the first.
    private static final float[] SIN_TABLE;
    private static final float[] COS_TABLE;
    private static final int TABLE_SIZE = 33;
    public TextLabel label;
    /**
     * The last activated row, or null; getSelectedEntry maps it to its room.
     */
    public RadialItem selected;
    public ContainerNode itemContainer;
    public List listeners;

    public static float[] getCosTable() {
        return COS_TABLE;
    }

    public static float[] getSinTable() {
        return SIN_TABLE;
    }

    public RadialMenu() {
        super(new SplitLayout());
        this.selected = null;
        this.listeners = new LinkedList();
        this.itemContainer = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1f));
        super.addChild(new Position(4.5f, 0.0f), SplitLayout.HEADER_TAG);
        super.add(new ScrollView(this.itemContainer));
        this.label = new TextLabel(org.lwjgl.opengl.pc.break__2(""));
        this.label.setScale2(0.24f);
        this.label.setAlign(Align.MIDDLE_CENTER);
    }

    @Override
    public void doRender(final boolean focused, final float alpha) {
        super.doRender(focused, alpha);
        if (this.itemContainer.children.size() == 0) {
            this.label.doRender(focused, alpha);
        }
    }

    public void sortItems() {
        Collections.sort(this.itemContainer.children, new Comparator() {
            @Override
            public int compare(final Object o, final Object o2) {
                return this.compareItems((Component) o, (Component) o2);
            }

            public int compareItems(final Component first, final Component second) {
                final GameRoom firstEntry = ((RadialItem) first).getEntry();
                final GameRoom secondEntry = ((RadialItem) second).getEntry();
                // Lower flags come first, then titles in String order: flags 1 sorts before 2, and
                // with equal flags "Alpha" sorts before "Beta".
                if (firstEntry.flags != secondEntry.flags) {
                    return firstEntry.flags - secondEntry.flags;
                }
                return firstEntry.title.compareTo(secondEntry.title);
            }
        });
        // Link the sorted items to each other for up/down navigation.
        Component previous = null;
        for (final Component current : (ArrayList<Component>) this.itemContainer.children) {
            current.upNeighbor = previous;
            // Each row's down link is cleared before the next row sets it, so the last row ends
            // with no down link and the first row has no up link.
            current.downNeighbor = null;
            if (previous != null) {
                previous.downNeighbor = current;
            }
            previous = current;
        }
        // The relayout puts the new order on screen.
        this.itemContainer.relayout();
    }

    @Override
    public boolean isDraggable() {
        return super.enabled;
    }

    @Override
    public void recomputeBounds() {
        // Bounds changes rerun fireChange, which reassigns the owner's child.
        this.fireChange();
    }

    public GameRoom getSelectedEntry() {
        if (this.selected == null) {
            return null;
        }
        return this.selected.getEntry();
    }

    @Override
    public void setSize(final float width, final float height) {
        super.setSize(width, height);
        // The placeholder label tracks the menu's size here and its position in setPosition, so it
        // covers the same area.
        this.label.setSize(width, height);
    }

    public void removeEntry(final GameRoom entry) {
        // Iterates over a copy because matching rows are removed from children inside the loop;
        // every row for this room is removed, not just the first.
        final Iterator iterator = ((ArrayList) this.itemContainer.children.clone()).iterator();
        while (iterator.hasNext()) {
            final RadialItem radialItem = (RadialItem) iterator.next();
            if (radialItem.getEntry() != entry) {
                continue;
            }
            this.itemContainer.removeChild(radialItem);
            this.removeChild(radialItem);
            this.sortItems();
            // Only losing the selected row clears the selection and notifies listeners, after
            // which getSelectedEntry returns null.
            if (radialItem != this.selected) {
                continue;
            }
            this.selected = null;
            final Iterator<Listener> iterator2 = this.listeners.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().handle(this);
            }
        }
    }

    @Override
    public void setCanvas(final GameScreen canvas) {
        super.setCanvas(canvas);
        this.label.setCanvas(canvas);
    }

    public void putEntry(final GameRoom entry) {
        for (final Component widget : (ArrayList<Component>) this.itemContainer.children) {
            final RadialItem radialItem;
            // An existing row for the same room object is refreshed in place and re-sorted, since
            // its title or flags may have changed.
            if ((radialItem = (RadialItem) widget).getEntry() != entry) {
                continue;
            }
            radialItem.setEntry(entry);
            this.sortItems();
            return;
        }
        final RadialItem newItem = new RadialItem(this, this, entry);
        this.itemContainer.addChild(newItem, Anchor.FILL);
        this.sortItems();
        // The new row's listener makes that row the selection and passes the menu itself to each
        // menu listener.
        newItem.addListener(new Listener() {
            public void handle(final Component widget) {
                RadialMenu.this.selected = (RadialItem) widget;
                final Iterator<Listener> iterator = RadialMenu.this.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().handle(RadialMenu.this);
                }
            }
        });
    }

    @Override
    public void fireChange() {
        super.fireChange();
        // When rows exist, the owner receives the selected row, or the first row when nothing is
        // selected; an empty list leaves the owner untouched.
        if (this.itemContainer.children.size() > 0) {
            if (this.selected != null) {
                this.getOwner().setChild(this.selected);
            }
            else {
                this.getOwner().setChild((Component) this.itemContainer.children.get(0));
            }
        }
    }

    public void removeListener(final Listener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setPosition(final float x, final float y) {
        super.setPosition(x, y);
        this.label.setPosition(x, y);
    }

    public void addListener(final Listener listener) {
        this.listeners.add(listener);
    }

    static {
        SIN_TABLE = new float[33];
        COS_TABLE = new float[33];
        for (int i = 0; i < 33; ++i) {
            // For i = 8 the angle is a quarter turn, giving sine 1 and negated cosine about 0; i =
            // 16 gives sine about 0 and negated cosine 1.
            RadialMenu.SIN_TABLE[i] = (float) Math.sin(6.283185307179586 * i / 32.0);
            RadialMenu.COS_TABLE[i] = -(float) Math.cos(6.283185307179586 * i / 32.0);
        }
    }
}
