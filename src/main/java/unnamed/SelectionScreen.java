/*
 * Base for screens that choose among pages in a SelectableList and confirm with a button. build()
 * must run before addItem because it creates the list. items keeps pages in insertion order so
 * showItem can map a page to its index. The selected index is remembered per kind in a static map
 * shared by all instances: every tick stores it, and every layout restores it while it is still in
 * range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectionScreen extends AnimatedPanel {
    private static final Map lastIndex = new HashMap();
    private Class kind;
    private SelectableList list;
    private List items = new ArrayList();

    public SelectionScreen(Class kind) {
        this.kind = kind;
    }

    public abstract void onConfirm();

    public void build(String title) {
        this.list = new SelectableList();
        this.items.clear();
        addChild(this.list, SplitLayout.CONTENT_TAG);
        addChild(LayoutFactory.row3(null, null, new PaddedWidget(new Button2(title, new Listener() {
            public void handle(Component b) {
                SelectionScreen.this.onConfirm();
            }
        }), 0.15F)), SplitLayout.BODY_TAG);
    }

    public void addItem(String title, Component page) {
        this.list.addItem(title, page);
        this.items.add(page);
    }

    public Component getCurrentItem() {
        return this.list.getSelected();
    }

    /**
     * Pages never passed to addItem are ignored.
     */
    public void showItem(Component page) {
        int index = this.items.indexOf(page);
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    public void setSelectedIndex(int index) {
        this.list.setSelectedIndex(index);
    }

    public void setLabel(Component page, String title) {
        this.list.renameItemOf(page, title);
    }

    @Override
    public void onLayout() {
        super.onLayout();
        Integer index = (Integer) lastIndex.get(this.kind);
        // The range check guards against a remembered index from a screen of the same kind that
        // had more items.
        if (index != null && index.intValue() < this.items.size()) {
            setSelectedIndex(index.intValue());
        }
    }

    @Override
    public void onTick() {
        lastIndex.put(this.kind, Integer.valueOf(this.list.getSelectedIndex()));
        super.onTick();
    }

    @Override
    public boolean handleKey(Component b, int key) {
        // Key code 1 confirms just as the button does; other keys fall through.
        if (key == 1) {
            onConfirm();
            return true;
        }
        return super.handleKey(b, key);
    }
}
