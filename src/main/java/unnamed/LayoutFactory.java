/*
 * Builds small container trees by putting components into a ContainerNode with a layout. Most
 * helpers use SplitLayout and pick each child's region through its tag: MARGIN left, FOOTER right,
 * HEADER top, BODY bottom, CONTENT the middle. Gaps come from Position spacers, whose fixed
 * preferred size feeds into the node's size. The two clamp helpers use an inline ElementListener
 * that stretches the one child over the container and caps one dimension of the size it reports.
 */
package unnamed;

public final class LayoutFactory {
   public static ContainerNode fitContent(Component content) {
      ContainerNode node = new ContainerNode(new SizeLayout());
      node.add(content);
      return node;
   }

   /**
    * A null argument is skipped, so that region adds nothing to the preferred size and takes no
    * space.
    */
   public static ContainerNode row3(Component left, Component center, Component right) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      if (left != null) {
         node.addChild(left, SplitLayout.MARGIN_TAG);
      }

      if (center != null) {
         node.addChild(center, SplitLayout.CONTENT_TAG);
      }

      if (right != null) {
         node.addChild(right, SplitLayout.FOOTER_TAG);
      }

      return node;
   }

   public static ContainerNode hbox(Component left, float gap, Component right) {
      // With a zero gap there is no spacer, so the result holds only the two sides.
      Position spacer = gap == 0.0F? null : new Position(gap, 0.0F);
      return row3(left, spacer, right);
   }

   public static ContainerNode rowWithLeftGap(Component left, float gap, Component content) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      // Only a nonzero gap wraps left in a PaddedWidget; row2 passes 0, so there left is added
      // unchanged.
      if (gap != 0.0F) {
         left = new PaddedWidget(left, 0.0F, 0.0F, gap, 0.0F);
      }

      node.addChild(left, SplitLayout.MARGIN_TAG);
      node.addChild(content, SplitLayout.CONTENT_TAG);
      return node;
   }

   public static ContainerNode row2(Component left, Component content) {
      return rowWithLeftGap(left, 0.0F, content);
   }

   public static ContainerNode wrapInFrame(Component content) {
      return new FramedPanel(content, 16.0F, 0.25F, FrameStyle.SOLID, false, 0);
   }

   public static ContainerNode columnWithGap(Component content, float gap) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      ContainerNode result = node;
      node.addChild(content, SplitLayout.CONTENT_TAG);
      // The header spacer is gap wide and 0 tall, so it raises the node's preferred width to at
      // least gap without taking vertical space.
      node.addChild(new Position(gap, 0.0F), SplitLayout.HEADER_TAG);
      return result;
   }

   public static ContainerNode centered(Component content) {
      ContainerNode node = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.0F));
      node.addChild(content, Anchor.CENTER);
      return node;
   }

   public static ContainerNode clampHeight(final Component content, final float maxHeight) {
      // onAttach gives the child the container's full bounds; onDetach reports the child's
      // preferred size with the height capped, e.g. a child height of 300 with maxHeight 200
      // reports 200.
      ContainerNode node = new ContainerNode(new ElementListener() {
         public Component target = content;

         public void onAttach(ContainerNode container) {
            this.target.setSize(container.width, container.height);
            this.target.setPosition(container.x, container.y);
         }

         public void onDetach(ContainerNode container) {
            container.priority = this.target.priority;
            container.scale2 = Math.min(this.target.scale2, maxHeight);
         }
      });
      node.add(content);
      return node;
   }

   /**
    * Vertical counterpart of row3: top goes above, bottom below and center between them, and null
    * arguments are skipped.
    */
   public static Component overlay(Component top, Component center, Component bottom) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      if (top != null) {
         node.addChild(top, SplitLayout.HEADER_TAG);
      }

      if (center != null) {
         node.addChild(center, SplitLayout.CONTENT_TAG);
      }

      if (bottom != null) {
         node.addChild(bottom, SplitLayout.BODY_TAG);
      }

      return node;
   }

   public static ContainerNode single(Component content) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      node.addChild(content, SplitLayout.HEADER_TAG);
      return node;
   }

   public static ContainerNode stackWithSpacing(Component content, float spacing) {
      ContainerNode node = new ContainerNode(new SplitLayout());
      ContainerNode result = node;
      node.addChild(content, SplitLayout.CONTENT_TAG);
      // Here the spacer is 0 wide and spacing tall, so it adds spacing in the header region above
      // the content.
      node.addChild(new Position(0.0F, spacing), SplitLayout.HEADER_TAG);
      return result;
   }

   public static ContainerNode clampWidth(final Component content, final float maxWidth) {
      ContainerNode node = new ContainerNode(new ElementListener() {
         public Component target = content;

         public void onAttach(ContainerNode container) {
            this.target.setSize(container.width, container.height);
            this.target.setPosition(container.x, container.y);
         }

         public void onDetach(ContainerNode container) {
            // priority holds the width (see Position.setPreferredSize), so only the reported width
            // is capped while the height passes through.
            container.priority = Math.min(this.target.priority, maxWidth);
            container.scale2 = this.target.scale2;
         }
      });
      node.add(content);
      return node;
   }
}
