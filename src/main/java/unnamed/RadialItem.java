/*
 * Row widget that shows one GameRoom inside a RadialMenu: a name, a sub label, a progress bar
 * driven by the room's active count, a status line, and ring badges at the right edge. setEntry
 * refreshes all of these; it runs at construction and again whenever the menu updates an existing
 * row. Activation, through the key handlers or onMouseMove, notifies every registered Listener
 * with this item, and the menu uses that to make the item its selection. init eases hoverAmount
 * each frame, and doRender uses it to fade the highlight.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class RadialItem extends ContainerNode {
    public final RadialMenu menu;
    public TextLabel nameLabel;
    public TextLabel subLabel;
    public GameRoom entry;
    public ShadowedBox progress;
    public StringRenderer valueLabel;
    public RadialMenu ownerMenu;
    public float hoverAmount;
    public List listeners;
    public TextLabel statusLabel;
    public boolean keyHeld;

    @Override
    public void init() {
        // Rises at 10 per second while the item is armed or selected and enabled, and otherwise
        // falls at 2 per second. With a timeStep of 0.05 it gains 0.5 per frame but loses only
        // 0.1.
        if ((this.armed || this.ownerMenu.getSelectedEntry() == this.entry) && this.isEnabled()) {
            this.hoverAmount += 10.0f * TaskScheduler.timeStep;
        }
        else {
            this.hoverAmount -= 2.0f * TaskScheduler.timeStep;
        }
        this.hoverAmount = GeneralUtils.clampFloat(this.hoverAmount, 0.0f, 1.0f);
    }

    @Override
    public boolean navigateByKey(final Component widget, final int keyCode, final char character) {
        // Key code 28 activates the item at once by running the listener notification in
        // onMouseMove.
        if (keyCode == 28) {
            this.onMouseMove(0.0f, 0.0f);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(final Component widget, final int keyCode) {
        // Key code 57 only arms the item. Activation happens when that key is released in
        // onKeyRelease, and keyHeld keeps the highlight on until then.
        if (keyCode == 57) {
            this.keyHeld = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean isDraggable() {
        return super.enabled;
    }

    @Override
    public void fireHandlers() {
        super.fireHandlers();
        this.keyHeld = false;
    }

    @Override
    public void fireChange() {
        super.fireChange();
        // Takes its left and right neighbors from the ancestor four levels up, but only when that
        // whole parent chain exists, so sideways navigation from the row reaches the same
        // neighbors as that ancestor.
        if (super.parent != null && super.parent.parent != null && super.parent.parent.parent != null && super.parent.parent.parent.parent != null) {
            this.leftNeighbor = super.parent.parent.parent.parent.leftNeighbor;
            this.rightNeighbor = super.parent.parent.parent.parent.rightNeighbor;
        }
    }

    public void setEntry(final GameRoom entry) {
        this.entry = entry;
        this.nameLabel.setText(this.entry.title);
        // The fill is 1 - 1/(1 + 0.1 n^2) for n active: 0 gives 0, 1 gives about 0.09, 3 gives
        // about 0.47, and it approaches 1 as n grows.
        this.progress.clampTop(1.0f - 1.0f / (1.0f + 0.1f * (float) Math.pow(this.entry.countActive(), 2.0)));
        this.statusLabel.setText(BlockRegistry.getName(this.entry.host) + APPLEFlushBufferRange.break_(""));
        // Integer.MAX_VALUE marks a room without depth; it gets an empty label, and doRender draws
        // no depth ring for it.
        if (this.entry.depth == Integer.MAX_VALUE) {
            this.valueLabel = new StringRenderer("", 1.0f, 1.0f, 1.0f, 0.0f, 0.43f);
        }
        else {
            // Depth 42 passes a final argument of 0.32, while depth 150 passes 0.23.
            this.valueLabel = new StringRenderer(Integer.toString(this.entry.depth), 1.0f, 1.0f, 1.0f, 1.0f, (this.entry.depth < 100) ? 0.32f : 0.23f);
        }
    }

    public RadialItem(final RadialMenu menu, final RadialMenu ownerMenu, final GameRoom entry) {
        super(new SplitLayout());
        this.listeners = new LinkedList();
        this.statusLabel = new TextLabel("");
        this.keyHeld = false;
        this.menu = menu;
        this.nameLabel = new TextLabel();
        this.subLabel = new TextLabel(GlyphOutliner.decodeString(""));
        this.progress = new ShadowedBox(0.0f, 1.0f);
        this.hoverAmount = 0.0f;
        this.ownerMenu = ownerMenu;
        this.nameLabel.setPosition(1.0f, 1.0f, 1.0f);
        this.statusLabel.setPosition(1.0f, 1.0f, 1.0f);
        this.statusLabel.setScale2(0.2f);
        this.subLabel.setPosition(1.0f, 1.0f, 1.0f);
        this.subLabel.setScale2(0.2f);
        // The inner column places the name in the header slot, the sub label in the margin, the
        // padded progress bar as content and the status line in the body, and the column is padded
        // again before it is added.
        final ContainerNode containerNode = new ContainerNode(new SplitLayout());
        containerNode.addChild(this.nameLabel, SplitLayout.HEADER_TAG);
        containerNode.addChild(this.subLabel, SplitLayout.MARGIN_TAG);
        containerNode.addChild(new PaddedWidget(this.progress, 0.1f, 0.1f, 1.35f, 0.1f), SplitLayout.CONTENT_TAG);
        containerNode.addChild(this.statusLabel, SplitLayout.BODY_TAG);
        this.add(new PaddedWidget(containerNode, 0.1f, 0.05f, 0.1f, 0.1f));
        final Unit unit = Registry.instance.findEntry(Key.ARROWS);
        // The action row is offered only when the unit registered under Key.ARROWS can both target
        // this room and move to it.
        if (TargetChecks.canTarget(unit, entry) && TargetChecks.canMove(unit, entry)) {
            final ArrayList<TripleKey> list = new ArrayList<TripleKey>();
            // A labelled room first gets an info row with id 0 and no runnable; the entry with id
            // 1 is always added after it and runs a ClickRunnable bound to this item.
            if (entry.label != null) {
                final ContainerNode row = LayoutFactory.row3(new TextLabel(APPLEFlushBufferRange.break_(""), Alignment.LEFT), new FontSprite(entry.tag, 0.25f, 0.25f), new TextLabel(entry.label, Alignment.LEFT));
                list.add(new TripleKey(new PaddedWidget(row, 0.125f), 0, null));
            }
            list.add(new TripleKey(GlyphOutliner.decodeString(""), 1, new ClickRunnable(this, menu, entry, unit)));
            super.dispatchAction(list.toArray(new TripleKey[0]));
        }
        // setEntry runs last because it writes into the labels, bar and value renderer built
        // above.
        this.setEntry(entry);
    }

    @Override
    public void doRender(final boolean focused, final float alpha) {
        boolean highlighted = false;
        // Full highlight applies while dirty, while the activation key is held, or while this room
        // is the menu's selection; hoverAmount then scales the fade.
        if (super.dirty || this.keyHeld || this.ownerMenu.getSelectedEntry() == this.entry) {
            highlighted = true;
        }
        GL11.glColor4f(1.0f, 1.0f, 1.0f, alpha * GeneralUtils.selectFadeAlpha(this.hoverAmount, highlighted));
        GL11.glBegin(7);
        GL11.glVertex2f(0.0f, 0.0f);
        GL11.glVertex2f(super.width, 0.0f);
        GL11.glVertex2f(super.width, super.height);
        GL11.glVertex2f(0.0f, super.height);
        GL11.glEnd();
        GameScreen.disableLineSmooth();
        // Multi-round rooms get one short diagonal line per Component2 value near the corner at
        // (width, height), each shifted 0.12 further in, tinted with that value's color and
        // brighter when hovered.
        if (this.entry.multiRound) {
            float offset = 0.15f;
            GL11.glBegin(1);
            for (final Component2 channel : Component2.values()) {
                GL11.glColor4f(channel.red, channel.green, channel.blue, (0.15f + 0.15f * this.hoverAmount) * alpha);
                GL11.glVertex2f(super.width - offset * 2.5f, super.height);
                GL11.glVertex2f(super.width, super.height - offset);
                offset += 0.12f;
            }
            GL11.glEnd();
        }
        // Badges are laid out right to left: the first is centered 0.4 in from the right edge, and
        // each badge drawn moves the next one 0.65 further left.
        float centerX = super.width - 0.4f;
        if (this.entry.depth != Integer.MAX_VALUE) {
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * alpha);
            // The triangle strip fills the band between radius 0.26 and 0.28, and the two line
            // loops outline its inner and outer edges; 33 table entries close the circle.
            GL11.glBegin(5);
            for (int i = 0; i < 33; ++i) {
                GL11.glVertex2f(centerX + 0.26f * RadialMenu.getSinTable()[i], super.height / 2.0f + 0.26f * RadialMenu.getCosTable()[i]);
                GL11.glVertex2f(centerX + 0.28f * RadialMenu.getSinTable()[i], super.height / 2.0f + 0.28f * RadialMenu.getCosTable()[i]);
            }
            GL11.glEnd();
            GL11.glBegin(2);
            for (int j = 0; j < 33; ++j) {
                GL11.glVertex2f(centerX + 0.26f * RadialMenu.getSinTable()[j], super.height / 2.0f + 0.26f * RadialMenu.getCosTable()[j]);
            }
            GL11.glEnd();
            GL11.glBegin(2);
            for (int k = 0; k < 33; ++k) {
                GL11.glVertex2f(centerX + 0.28f * RadialMenu.getSinTable()[k], super.height / 2.0f + 0.28f * RadialMenu.getCosTable()[k]);
            }
            GL11.glEnd();
            GL11.glPushMatrix();
            // Centers the depth text on the ring horizontally and shifts it by half the scaled
            // minimum glyph offset vertically.
            GL11.glTranslatef(centerX - this.valueLabel.getWidth2() * 0.5f, super.height / 2.0f - 0.03f + StringRenderer.minGlyphY * this.valueLabel.getScale2() * 0.5f, 0.0f);
            this.valueLabel.doRender(focused, alpha);
            GL11.glPopMatrix();
            centerX -= 0.65f;
        }
        // A second badge appears when the room is not primary or its active count has reached the
        // limit, for example 4 of 4: the same ring crossed by a diagonal bar.
        if (!this.entry.primary || this.entry.countActive() >= this.entry.limit) {
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * alpha);
            GL11.glBegin(5);
            for (int l = 0; l < 33; ++l) {
                GL11.glVertex2f(centerX + 0.26f * RadialMenu.getSinTable()[l], super.height / 2.0f + 0.26f * RadialMenu.getCosTable()[l]);
                GL11.glVertex2f(centerX + 0.28f * RadialMenu.getSinTable()[l], super.height / 2.0f + 0.28f * RadialMenu.getCosTable()[l]);
            }
            GL11.glEnd();
            GL11.glBegin(2);
            for (int i = 0; i < 33; ++i) {
                GL11.glVertex2f(centerX + 0.26f * RadialMenu.getSinTable()[i], super.height / 2.0f + 0.26f * RadialMenu.getCosTable()[i]);
            }
            GL11.glEnd();
            GL11.glBegin(2);
            for (int i = 0; i < 33; ++i) {
                GL11.glVertex2f(centerX + 0.28f * RadialMenu.getSinTable()[i], super.height / 2.0f + 0.28f * RadialMenu.getCosTable()[i]);
            }
            GL11.glEnd();
            // Diagonal strike-through across the ring.
            final float diagonal = (float) Math.sqrt(2.0) / 2.0f;
            GL11.glBegin(7);
            GL11.glVertex2f(centerX + 0.27f * diagonal - 0.01f, super.height / 2.0f - 0.27f * diagonal - 0.01f);
            GL11.glVertex2f(centerX - 0.27f * diagonal - 0.01f, super.height / 2.0f + 0.27f * diagonal - 0.01f);
            GL11.glVertex2f(centerX - 0.27f * diagonal + 0.01f, super.height / 2.0f + 0.27f * diagonal + 0.01f);
            GL11.glVertex2f(centerX + 0.27f * diagonal + 0.01f, super.height / 2.0f - 0.27f * diagonal + 0.01f);
            GL11.glEnd();
            GL11.glBegin(1);
            GL11.glVertex2f(centerX + 0.27f * diagonal - 0.01f, super.height / 2.0f - 0.27f * diagonal - 0.01f);
            GL11.glVertex2f(centerX - 0.27f * diagonal - 0.01f, super.height / 2.0f + 0.27f * diagonal - 0.01f);
            GL11.glVertex2f(centerX + 0.27f * diagonal + 0.01f, super.height / 2.0f - 0.27f * diagonal + 0.01f);
            GL11.glVertex2f(centerX - 0.27f * diagonal + 0.01f, super.height / 2.0f + 0.27f * diagonal + 0.01f);
            GL11.glEnd();
            centerX -= 0.65f;
        }
        // Children such as the labels and progress bar are drawn last, on top of the background
        // and badges.
        super.doRender(focused, alpha);
    }

    public void addListener(final Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final Listener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onKeyRelease(final int keyCode) {
        if (keyCode == 57 && this.keyHeld) {
            this.keyHeld = false;
            this.onMouseMove(0.0f, 0.0f);
        }
    }

    public GameRoom getEntry() {
        return this.entry;
    }

    @Override
    public void onMouseMove(final float x, final float y) {
        // The coordinates are ignored: every call notifies all listeners with this item, which is
        // why the key paths pass zeros.
        final Iterator<Listener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().handle(this);
        }
    }
}
