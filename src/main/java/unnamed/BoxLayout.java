/*
 * Stacks a container's children along one axis, with a fixed gap between neighbours, and places
 * each child on the other axis by its Anchor. Here priority serves as a component's preferred
 * width and scale2 as its preferred height. onAttach positions and sizes the children, while
 * onDetach writes the container's own preferred size, measured from its children, back into those
 * two fields.
 */
package unnamed;

import java.util.Iterator;

public final class BoxLayout
    implements ElementListener {
  private Direction orientation;
  private float gap;

  public void setGap(float gap) {
    this.gap = gap;
  }

  public BoxLayout(Direction orientation, float gap) {
    this.orientation = orientation;
    this.gap = gap;
  }

  /**
   * Vertical: the width is the widest child. Horizontal: the widths are summed with a gap after
   * each child, starting from -gap to cancel the last one. For example, widths 10 and 20 with gap
   * 5 give -5 + 15 + 25 = 35. With no children, -5 is clamped to 0.
   */
  private float measureWidth(ContainerNode container) {
    float totalWidth = 0.0F;
    if (this.orientation == Direction.VERTICAL) {
      for (Iterator iter = container.children.iterator(); iter.hasNext(); ) {
        Component component = (Component) iter.next();
        totalWidth = Math.max(totalWidth, component.priority);
      }
    } else {
      totalWidth -= this.gap;
      for (Iterator iter = container.children.iterator(); iter.hasNext(); ) {
        Component component = (Component) iter.next();
        totalWidth += component.priority + this.gap;
      }
      totalWidth = Math.max(0.0F, totalWidth);
    }
    return totalWidth;
  }

  /**
   * Mirror of measureWidth for heights, with the two orientations swapped.
   */
  private float measureHeight(ContainerNode container) {
    float totalHeight = 0.0F;
    if (this.orientation == Direction.HORIZONTAL) {
      for (Iterator iter = container.children.iterator(); iter.hasNext(); ) {
        Component component = (Component) iter.next();
        totalHeight = Math.max(totalHeight, component.scale2);
      }
    } else {
      totalHeight -= this.gap;
      for (Iterator iter = container.children.iterator(); iter.hasNext(); ) {
        Component component = (Component) iter.next();
        totalHeight += component.scale2 + this.gap;
      }
      totalHeight = Math.max(0.0F, totalHeight);
    }
    return totalHeight;
  }

  /**
   * On the main axis each child keeps its preferred size. On the cross axis it shrinks to the
   * container when larger, or stretches for FILL, then shifts by half the slack for CENTER or all
   * of it for END. For example, a horizontal container of height 100 with a CENTER child of height
   * 40 gives y = container.y + 30.
   */
  public void onAttach(ContainerNode container) {
    float x = container.x;
    float y = container.y;
    float containerWidth = container.width;
    float containerHeight = container.height;
    for (Iterator iter = container.children.iterator(); iter.hasNext(); ) {
      float w;
      float h;
      Component component = (Component) iter.next();
      w = component.priority;
      h = component.scale2;
      if (this.orientation == Direction.HORIZONTAL) {
        if (h > containerHeight || component.userData == Anchor.FILL) {
          h = containerHeight;
        }
        // The cross-axis coordinate restarts at the container edge for every child, while the
        // main-axis one carries over from the previous child.
        y = container.y;
        if (component.userData == Anchor.CENTER) {
          y += (containerHeight - h) / 2.0F;
        }
        if (component.userData == Anchor.END) {
          y += containerHeight - h;
        }
      } else {
        if (w > containerWidth || component.userData == Anchor.FILL) {
          w = containerWidth;
        }
        x = container.x;
        if (component.userData == Anchor.CENTER) {
          x += (containerWidth - w) / 2.0F;
        }
        if (component.userData == Anchor.END) {
          x += containerWidth - w;
        }
      }
      component.setPosition(x, y);
      component.setSize(w, h);
      // the component may refuse the requested size; keep its own value along the free axis
      if (this.orientation == Direction.HORIZONTAL) {
        if (w != component.priority) {
          w = component.priority;
          component.setSize(w, h);
        }
      } else if (h != component.scale2) {
        h = component.scale2;
        component.setSize(w, h);
      }

      // Advances from where the component actually ended plus the gap; only the main-axis value
      // matters, since the cross one is reset next time.
      x = component.x + component.width + this.gap;
      y = component.y + component.height + this.gap;
    }
  }

  public void onDetach(ContainerNode container) {
    // Publishes the measured content size as the container's own preferred width and height.
    container.priority = measureWidth(container);
    container.scale2 = measureHeight(container);
  }
}
