/*
 * Tree view node: a SIZE-square box at its corner, with child nodes stacked to its right and
 * joined to the box by drawn connector lines. NodeLayout's onDetach sizes a node from its children
 * and onAttach places them. Hit tests cover only the box, which a hover value animated in init
 * brightens. Labels are kept apart from the children, so they are drawn but neither laid out nor
 * hit-tested.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class TreeNode extends ContainerNode {
    public static final float SIZE = 0.45f;
    public static final float INDENT = 0.4f;
    public static final float GAP = 0.08f;
    private int depth;
    private List labels = new ArrayList();
    private float hoverProgress;

    public TreeNode(int depth) {
        super(new NodeLayout());
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    /**
     * Every label is placed at (SIZE, SIZE) and drawn only by doRender.
     */
    public void addLabel(LabelWidget label) {
        label.setPosition(SIZE, SIZE);
        this.labels.add(label);
    }

    public TreeNode getChildContainer() {
        TreeNode child = new TreeNode(this.depth + 1);
        this.add(child);
        return child;
    }

    @Override
    public boolean isDraggable() {
        return this.enabled;
    }

    /**
     * Only the box counts, not its children's area, and a disabled node contains no point.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        return this.enabled && x >= this.x && y >= this.y && x <= this.x + SIZE && y <= this.y + SIZE;
    }

    /**
     * Searches children from last to first and returns the first hit. This node answers only when
     * no child does and the point lies in its box.
     */
    @Override
    public Component findAt(float x, float y) {
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Component found = ((Component) this.children.get(i)).findAt(x, y);
            if (found != null) {
                return found;
            }
        }
        return this.containsPoint(x, y) ? this : null;
    }

    @Override
    public void onMouseMove(float x, float y) {
        this.fireClick(x, y);
    }

    /**
     * Key code 28 takes the same path as a pointer move at (0,0) and consumes the key. Other keys
     * go to the container's handling.
     */
    @Override
    public boolean navigateByKey(Component b, int key, char cmd) {
        if (key == 28) {
            this.onMouseMove(0.0f, 0.0f);
            return true;
        }
        return super.navigateByKey(b, key, cmd);
    }

    /**
     * Hover rises at 10 and falls at 2 per unit of timeStep, so it fills after 0.1 and empties
     * after 0.5 of accumulated time, then is clamped to 0..1.
     */
    @Override
    public void init() {
        super.init();
        if (this.armed && this.enabled) {
            this.hoverProgress += TaskScheduler.timeStep * 10;
        } else {
            this.hoverProgress -= TaskScheduler.timeStep * 2;
        }
        this.hoverProgress = GeneralUtils.clampFloat(this.hoverProgress, 0, 1);
    }

    @Override
    public void doRender(boolean b, float alpha) {
        GameScreen.enableLineSmooth();
        // Enabled boxes go from shade 0.4 and opacity 0.3 at rest to 1.0 and 0.6 at full hover.
        // Disabled ones stay at 0.25 and 0.2, with opacity scaled by alpha.
        float shade = this.enabled ? 0.4f + 0.6f * this.hoverProgress : 0.25f;
        GL11.glColor4f(shade, shade, shade, alpha * (this.enabled ? 0.3f + 0.3f * this.hoverProgress : 0.2f));
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0, 0);
        GL11.glVertex2f(0, SIZE);
        GL11.glVertex2f(SIZE, SIZE);
        GL11.glVertex2f(SIZE, 0);
        GL11.glEnd();
        GL11.glColor4f(1, 1, 1, alpha * 0.4f);
        GL11.glBegin(GL11.GL_LINES);
        // Three segments per child, relative to this node's corner: right from the box's
        // mid-height to INDENT/2, down to the child's mid-height, then across to the child's left
        // edge.
        for (int i = 0; i < this.children.size(); i++) {
            Component child = (Component) this.children.get(i);
            GL11.glVertex2f(SIZE, SIZE / 2);
            GL11.glVertex2f(SIZE + INDENT / 2, SIZE / 2);
            GL11.glVertex2f(SIZE + INDENT / 2, SIZE / 2);
            GL11.glVertex2f(SIZE + INDENT / 2, child.y - this.y + SIZE / 2);
            GL11.glVertex2f(SIZE + INDENT / 2, child.y - this.y + SIZE / 2);
            GL11.glVertex2f(child.x - this.x, child.y - this.y + SIZE / 2);
        }
        GL11.glEnd();
        for (int i = 0; i < this.labels.size(); i++) {
            ((LabelWidget) this.labels.get(i)).render(b, alpha);
        }
        super.doRender(b, alpha);
    }

    private static final class NodeLayout implements ElementListener {
        public void onDetach(ContainerNode node) {
            float width = 0;
            // Starting at -GAP puts gaps only between children (priority is width, scale2 height).
            // Children 1.0 and 0.5 tall give -0.08+1.08+0.58 = 1.58. With no children the height
            // falls back to SIZE.
            float height = -GAP;
            for (int i = 0; i < node.children.size(); i++) {
                Component child = (Component) node.children.get(i);
                width = Math.max(width, SIZE + INDENT + child.priority);
                height += GAP + child.scale2;
            }
            node.priority = Math.max(width, SIZE);
            node.scale2 = Math.max(height, SIZE);
        }

        public void onAttach(ContainerNode node) {
            float top = node.y;
            for (int i = 0; i < node.children.size(); i++) {
                Component child = (Component) node.children.get(i);
                child.setPosition(node.x + SIZE + INDENT, top);
                child.setSize(child.priority, child.scale2);
                top += child.scale2 + GAP;
            }
        }
    }
}
