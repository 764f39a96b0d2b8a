/*
 * Lays out a container's children on top of each other, centred. onDetach reports the container's
 * preferred size, either a forced value or the largest preferred size among the children. onAttach
 * then gives each child its preferred size, capped by the container's current size. NaN marks a
 * dimension that is not forced.
 */
package unnamed;

import java.util.Iterator;

public final class SizeLayout implements ElementListener {
    private float forcedWidth;
    private float forcedHeight;

    public SizeLayout() {
        forcedWidth = Float.NaN;
        forcedHeight = Float.NaN;
    }

    /**
     * Returns 0 when the container has no children.
     */
    private float maxHeight(ContainerNode container) {
        float result = 0.0f;
        for (Iterator it = container.children.iterator(); it.hasNext();) {
            result = Math.max(result, ((Component) it.next()).scale2);
        }
        return result;
    }

    private float maxWidth(ContainerNode container) {
        float result = 0.0f;
        for (Iterator it = container.children.iterator(); it.hasNext();) {
            result = Math.max(result, ((Component) it.next()).priority);
        }
        return result;
    }

    public void onAttach(ContainerNode container) {
        float availableWidth = container.width;
        float availableHeight = container.height;
        for (Iterator it = container.children.iterator(); it.hasNext();) {
            Component child = (Component) it.next();
            // Example: in a 4×2 container, a child preferring 3×5 gets 3×2 and is placed at x +
            // 0.5, y + 0.
            float childWidth = Math.min(availableWidth, child.priority);
            float childHeight = Math.min(availableHeight, child.scale2);
            child.setSize(childWidth, childHeight);
            child.setPosition(container.x + (availableWidth - childWidth) / 2.0f,
                    container.y + (availableHeight - childHeight) / 2.0f);
        }
    }

    public SizeLayout(float forcedWidth, float forcedHeight) {
        this.forcedWidth = forcedWidth;
        this.forcedHeight = forcedHeight;
    }

    public void onDetach(ContainerNode container) {
        // Float.isNaN is used because NaN never compares equal to itself.
        container.priority = Float.isNaN(forcedWidth) ? maxWidth(container) : forcedWidth;
        container.scale2 = Float.isNaN(forcedHeight) ? maxHeight(container) : forcedHeight;
    }
}
