/*
 * Panel holding a single root TreeNode. Its layout copies the root's size onto the panel, puts the
 * root at the panel's corner and chains the root's selectable components for upward navigation.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class TreePanel extends ContainerNode {
    private TreeNode root;

    public TreePanel() {
        super(new PanelLayout());
        this.root = new TreeNode(0);
        this.add(this.root);
    }

    public TreeNode getRoot() {
        return this.root;
    }

    private static final class PanelLayout implements ElementListener {
        public void onDetach(ContainerNode node) {
            TreeNode root = ((TreePanel) node).root;
            // root is null until the constructor body assigns it after super(...); in that case
            // the panel measures zero.
            node.priority = root == null ? 0.0f : root.priority;
            node.scale2 = root == null ? 0.0f : root.scale2;
        }

        public void onAttach(ContainerNode node) {
            TreeNode root = ((TreePanel) node).root;
            if (root == null) {
                return;
            }
            root.setPosition(node.x, node.y);
            root.setSize(root.priority, root.scale2);
            List nodes = new LinkedList();
            root.collectSelectable(nodes);
            Component last = null;
            // For [a, b, c], b gets a and c gets b as up neighbor, while a gets none here.
            for (int i = 0; i < nodes.size(); i++) {
                Component next = (Component) nodes.get(i);
                if (last != null) {
                    next.setUpNeighbor(last);
                }
                last = next;
            }
        }
    }
}
