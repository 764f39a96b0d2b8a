/*
 * Places a container's children in five regions chosen by each child's userData tag: HEADER across
 * the top, BODY across the bottom, MARGIN left and FOOTER right between them, and any other tag,
 * CONTENT included, in the middle. onDetach computes the node's preferred size from the children's
 * preferred sizes. onAttach then places and sizes every child inside the node's bounds and runs
 * again while any size still changes. A width of exactly 16, or a height equal to
 * GameScreen.blockSize, is left out of the preferred sums and marks that side as the one that
 * shrinks when space runs short.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SplitLayout implements ElementListener {
   /**
    * Tags are matched by identity, so only these exact objects select a region.
    */
   public static final Object CONTENT_TAG = new Object() {
      public float horizontalAlign = 0.5F;
      public float verticalAlign = 0.5F;
   };
   public static final Object HEADER_TAG = new Object();
   public static final Object MARGIN_TAG = new Object();
   public static final Object BODY_TAG = new Object();
   public static final Object FOOTER_TAG = new Object();

   /**
    * Side height is the larger of margin and footer, and stack height is header + middle + body;
    * the larger of the two wins. Example: header 10, middle 20, body 5 and margin 40 give max(40,
    * 35) = 40. Only the last untagged child is counted.
    */
   private float computeHeight(ContainerNode node) {
      Component footer = null;
      Component margin = null;
      Component header = null;
      Component body = null;
      Component other = null;

      for(Iterator it = node.children.iterator(); it.hasNext(); ) {
         Component child = (Component)it.next();
         Object tag = child.userData;
         if (tag == HEADER_TAG) {
            header = child;
         } else if (tag == BODY_TAG) {
            body = child;
         } else if (tag == MARGIN_TAG) {
            margin = child;
         } else if (tag == FOOTER_TAG) {
            footer = child;
         } else {
            other = child;
         }
      }

      float headerHeight = header != null ? header.scale2 : 0.0F;
      float bodyHeight = body != null ? body.scale2 : 0.0F;
      float marginHeight = margin != null ? margin.scale2 : 0.0F;
      float footerHeight = footer != null ? footer.scale2 : 0.0F;
      float otherHeight = other != null ? other.scale2 : 0.0F;
      float sideHeight = 0.0F;
      if (footerHeight != GameScreen.blockSize) {
         sideHeight = Math.max(sideHeight, footerHeight);
      }

      if (marginHeight != GameScreen.blockSize) {
         sideHeight = Math.max(sideHeight, marginHeight);
      }

      float stackHeight = 0.0F;
      if (headerHeight != GameScreen.blockSize) {
         stackHeight += headerHeight;
      }

      stackHeight += otherHeight;
      if (bodyHeight != GameScreen.blockSize) {
         stackHeight += bodyHeight;
      }

      return Math.max(sideHeight, stackHeight);
   }

   /**
    * Widths mirror computeHeight: header and body take the larger value, margin + middle + footer
    * are summed, and 16-wide entries are skipped. Example: header 90 against margin 30, middle 50
    * and footer 20 gives max(90, 100) = 100.
    */
   private float computeWidth(ContainerNode node) {
      Component footer = null;
      Component margin = null;
      Component header = null;
      Component body = null;
      Component other = null;

      for(Iterator it = node.children.iterator(); it.hasNext(); ) {
         Component child = (Component)it.next();
         Object tag = child.userData;
         if (tag == HEADER_TAG) {
            header = child;
         } else if (tag == BODY_TAG) {
            body = child;
         } else if (tag == MARGIN_TAG) {
            margin = child;
         } else if (tag == FOOTER_TAG) {
            footer = child;
         } else {
            other = child;
         }
      }

      float headerWidth = header != null ? header.priority : 0.0F;
      float bodyWidth = body != null ? body.priority : 0.0F;
      float marginWidth = margin != null ? margin.priority : 0.0F;
      float footerWidth = footer != null ? footer.priority : 0.0F;
      float otherWidth = other != null ? other.priority : 0.0F;
      float stackWidth = 0.0F;
      if (headerWidth != 16.0F) {
         stackWidth = Math.max(stackWidth, headerWidth);
      }

      if (bodyWidth != 16.0F) {
         stackWidth = Math.max(stackWidth, bodyWidth);
      }

      float rowWidth = 0.0F;
      if (footerWidth != 16.0F) {
         rowWidth += footerWidth;
      }

      rowWidth += otherWidth;
      if (marginWidth != 16.0F) {
         rowWidth += marginWidth;
      }

      return Math.max(stackWidth, rowWidth);
   }

   public void onAttach(ContainerNode node) {
      Component margin = null;
      Component header = null;
      Component body = null;
      Component footer = null;
      List others = new ArrayList(1);
      boolean changed = false;
      var alignment = new Object() {
         public float horizontalAlign = 0.5F;
         public float verticalAlign = 0.5F;
      };

      for(Iterator it = node.children.iterator(); it.hasNext(); ) {
         Component child = (Component)it.next();
         Object tag = child.userData;
         if (tag == HEADER_TAG) {
            header = child;
         } else if (tag == BODY_TAG) {
            body = child;
         } else if (tag == MARGIN_TAG) {
            margin = child;
         } else if (tag == FOOTER_TAG) {
            footer = child;
         } else {
            others.add(child);
         }
      }

      // Header and body keep their preferred height and the sides keep their preferred width; the
      // other dimension always comes from the node.
      float headerHeight = header != null ? header.scale2 : 0.0F;
      float bodyHeight = body != null ? body.scale2 : 0.0F;
      float marginWidth = margin != null ? margin.priority : 0.0F;
      float footerWidth = footer != null ? footer.priority : 0.0F;
      float othersWidth = 0.0F;
      float othersHeight = 0.0F;

      // All untagged children share the middle region, so its size is the largest among them in
      // each dimension.
      for(Iterator it = others.iterator(); it.hasNext(); ) {
         Component other = (Component)it.next();
         othersWidth = Math.max(othersWidth, other.priority);
         othersHeight = Math.max(othersHeight, other.scale2);
      }

      float totalWidth = marginWidth + footerWidth + othersWidth;
      float totalHeight = headerHeight + bodyHeight + othersHeight;
      // Only a 16-wide side takes up the overflow. With node width 100, middle 40 and footer 60, a
      // 16-wide margin becomes 100 - 40 - 60 = 0. With both sides at 16, each gets (100 - 40) / 2
      // = 30. With neither at 16, nothing shrinks.
      if (totalWidth > node.width) {
         if (marginWidth == 16.0F && footerWidth != 16.0F) {
            marginWidth = node.width - othersWidth - footerWidth;
         } else if (marginWidth != 16.0F && footerWidth == 16.0F) {
            footerWidth = node.width - othersWidth - marginWidth;
         } else if (marginWidth == 16.0F && footerWidth == 16.0F) {
            marginWidth = footerWidth = (node.width - othersWidth) / 2.0F;
         }
      }

      // Height uses the same rule between header and body, with GameScreen.blockSize as the
      // marker.
      if (totalHeight > node.height) {
         if (headerHeight == GameScreen.blockSize && bodyHeight != GameScreen.blockSize) {
            headerHeight = node.height - othersHeight - bodyHeight;
         } else if (headerHeight != GameScreen.blockSize && bodyHeight == GameScreen.blockSize) {
            bodyHeight = node.height - othersHeight - headerHeight;
         } else if (headerHeight == GameScreen.blockSize && bodyHeight == GameScreen.blockSize) {
            bodyHeight = headerHeight = (node.height - othersHeight) / 2.0F;
         }
      }

      boolean moved;
      if (header != null) {
         float oldWidth = header.priority;
         float oldHeight = header.scale2;
         header.setSize(node.width, headerHeight);
         header.setPosition(node.x, node.y);
         // A child counts as changed when its width and height together moved by more than 1e-4
         // after setSize, so float rounding alone does not trigger another pass.
         moved = Math.abs(header.priority - oldWidth) + Math.abs(header.scale2 - oldHeight) > 1.0E-4F;
         changed |= moved;
      }

      if (body != null) {
         float oldWidth = body.priority;
         float oldHeight = body.scale2;
         body.setSize(node.width, bodyHeight);
         // Body is pinned to the bottom edge, which means y grows downward from node.y.
         body.setPosition(node.x, node.y + node.height - bodyHeight);
         moved = Math.abs(body.priority - oldWidth) + Math.abs(body.scale2 - oldHeight) > 1.0E-4F;
         changed |= moved;
      }

      if (margin != null) {
         float oldWidth = margin.priority;
         float oldHeight = margin.scale2;
         // The side regions span the height left between header and body, and they start just
         // below the header.
         margin.setSize(marginWidth, node.height - headerHeight - bodyHeight);
         margin.setPosition(node.x, node.y + headerHeight);
         moved = Math.abs(margin.priority - oldWidth) + Math.abs(margin.scale2 - oldHeight) > 1.0E-4F;
         changed |= moved;
      }

      if (footer != null) {
         float oldWidth = footer.priority;
         float oldHeight = footer.scale2;
         footer.setSize(footerWidth, node.height - headerHeight - bodyHeight);
         footer.setPosition(node.x + node.width - footerWidth, node.y + headerHeight);
         moved = Math.abs(footer.priority - oldWidth) + Math.abs(footer.scale2 - oldHeight) > 1.0E-4F;
         changed |= moved;
      }

      for(Iterator it = others.iterator(); it.hasNext(); changed |= moved) {
         Component other = (Component)it.next();
         float oldWidth = other.priority;
         float oldHeight = other.scale2;
         // Middle children fill the space between the four sides; since that inner size equals the
         // free space, both alignment terms multiply zero and each child sits at the inner
         // top-left corner.
         float innerWidth = node.width - footerWidth - marginWidth;
         float innerHeight = node.height - headerHeight - bodyHeight;
         float left = node.x + marginWidth + alignment.horizontalAlign * (node.width - marginWidth - footerWidth - innerWidth);
         float top = node.y + headerHeight + alignment.verticalAlign * (node.height - headerHeight - bodyHeight - innerHeight);
         other.setPosition(left, top);
         other.setSize(innerWidth, innerHeight);
         moved = Math.abs(other.priority - oldWidth) + Math.abs(other.scale2 - oldHeight) > 1.0E-4F;
      }

      // lay out again until no child's size changes any more
      if (changed) {
         this.onAttach(node);
      }
   }

   /**
    * Width goes into priority and height into scale2, where the parent's layout reads them.
    */
   public void onDetach(ContainerNode node) {
      node.priority = this.computeWidth(node);
      node.scale2 = this.computeHeight(node);
   }
}
