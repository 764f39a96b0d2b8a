/*
 * Dialog that lists a unit's config entries. Each row shows the entry's level beside its category
 * and description. The rows sit in a scroll view of limited height, with the unit's icon and name
 * above it and a close button below. Both the button and key code 1 remove the panel from its
 * canvas.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ConfigPanel extends AbstractFeature {
    private Unit unit;
    private Button2 closeButton;

    public ConfigPanel(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void onActivate() {
        // Sorting a copy leaves the order of the unit's own parts list unchanged.
        List entries = new ArrayList(this.unit.parts);
        Collections.sort(entries, new Comparator() {
            public int compare(Object o1, Object o2) {
                ConfigEntry first = (ConfigEntry) o1;
                ConfigEntry second = (ConfigEntry) o2;
                if (first.level != second.level) {
                    // Subtraction gives descending order, so level 5 sorts before level 2; equal
                    // levels fall back to alphabetical category order.
                    return second.level - first.level;
                }
                return first.category.compareTo(second.category);
            }
        });
        ContainerNode rows = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.35F));
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry config = (ConfigEntry) entries.get(i);
            ContainerNode descPanel = new ContainerNode(new SplitLayout());
            descPanel.addChild(new TextLabel(config.category, Alignment.CAPTION), SplitLayout.HEADER_TAG);
            descPanel.addChild(new TextLabel(config.description, Alignment.DETAIL), SplitLayout.CONTENT_TAG);
            rows.addChild(LayoutFactory.rowWithLeftGap(new TextLabel(config.level + "", Alignment.VALUE), 0.2F, descPanel), Anchor.FILL);
        }
        this.closeButton = new Button2("", new Listener() {
            public void handle(Component component) {
                ConfigPanel.this.canvas.dropBlock(ConfigPanel.this);
            }
        });
        ContainerNode content = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.2F));
        content.addChild(LayoutFactory.row2(new FontSprite(this.unit.label, 0.25F, 0.25F), new TextLabel(this.unit.name, Alignment.TITLE)), Anchor.START);
        // Caps the scroll area at a height of 6 so that long lists scroll instead of growing the
        // dialog.
        content.addChild(LayoutFactory.clampHeight(new ScrollView(rows), 6.0F), Anchor.FILL);
        content.addChild(this.closeButton, Anchor.END);
        this.add(LayoutFactory.wrapInFrame(content));
    }

    @Override
    public void recomputeBounds() {
        this.setChild(this.closeButton);
    }

    @Override
    public boolean navigateByKey(Component source, int key, char character) {
        if (key == 1) {
            this.canvas.dropBlock(this);
        }
        // Every key, not only key code 1, is reported as handled by returning true.
        return true;
    }
}
