/*
 * Option holding a set of integer values; a board is allowed only once every value has been struck
 * from the selected list. onSelect refills the list with all values. On an ACTIVE check where
 * levelLines is 0, isAllowed removes the levelLines seen on the previous check. For example, with
 * values {1,2,3,4}, a check at 3 followed by a check at 0 strikes 3. createPanel builds one label
 * per value, and refreshOptions shrinks the labels of struck values.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class MultiChoiceOption extends ConfigEntry {
    public int[] values;
    public List selected;
    public int lastValue;
    public int width;
    public TextLabel[] options;

    /**
     * Struck values get scale 0.2 and the rest 1.0. Before createPanel has run there are no
     * labels, and nothing happens.
     */
    private void refreshOptions() {
        if (this.options != null) {
            int i = 0;
            while (i < this.values.length) {
                if (this.selected.contains(this.values[i])) {
                    this.options[i].setScale(1.0f);
                } else {
                    this.options[i].setScale(0.2f);
                }
                i++;
            }
        }
    }

    @Override
    public Component createPanel() {
        // A header label spans this.width cells, followed by one right-aligned label per value.
        ContainerNode container = new ContainerNode(new RowLayout(this.width, 0.0f, 0.0f));
        container.addChild(new TextLabel(org.lwjgl.opengl.JA.break_(""), Alignment.CENTER), this.width);
        this.options = new TextLabel[this.values.length];
        int i = 0;
        while (i < this.values.length) {
            TextLabel[] labels = this.options;
            int next = i + 1;
            labels[i] = new TextLabel(this.values[i] + "", Alignment.RIGHT);
            container.add(this.options[i]);
            i = next;
        }
        return container;
    }

    public MultiChoiceOption(String name, String descKey, String iconKey, int priority, int width, boolean canDeny, int... values) {
        super(name, descKey, iconKey, null, priority, canDeny);
        this.values = values;
        this.selected = new LinkedList();
        this.width = width;
    }

    @Override
    public void onSelect(PlayerBoard board) {
        // Resetting lastValue to 0 means a first check at 0 removes nothing unless 0 is one of the
        // values.
        this.lastValue = 0;
        this.selected.clear();
        int[] values = this.values;
        int length = values.length;
        int i = 0;
        while (i < length) {
            this.selected.add(Integer.valueOf(values[i]));
            i++;
        }
        refreshOptions();
    }

    @Override
    public boolean isAllowed(PlayerBoard board) {
        if (board.state != ActorKind.ACTIVE) {
            return false;
        }
        if (board.levelLines == 0) {
            // Passing an Integer object calls remove(Object) rather than remove(int index).
            this.selected.remove(new Integer(this.lastValue));
            refreshOptions();
        }
        this.lastValue = board.levelLines;
        // Returns true only when the list is empty, which with an empty values array holds from
        // the start.
        return this.selected.isEmpty();
    }
}
