/*
 * Scrolling log of rows, each built from an optional unit, an optional colour and a message. With
 * a unit, the row gets an icon and name that open that unit's menu when clicked. If the lowercased
 * message starts with a non-empty prefix from DD.break_, the row is marked: smaller icon, start
 * alignment, and its first three characters dropped. addRow trims old rows before appending.
 */
package unnamed;

import org.lwjgl.opengl.DD;
import org.lwjgl.opengl.Sc;

public final class ConsoleLog
   extends ScrollView
{
   public ContainerNode root;

   @Override
   public void notifyRemoved(final Component menu)
   {
   }

   @Override
   public void onLayout()
   {
      super.onLayout();
      this.shrinkSegments();
   }

   public ConsoleLog()
   {
      super(new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.15f)));
      this.root = (ContainerNode)this.head;
   }

   public void addElement(final Unit unit, final GameRoom unit_actions, final Component2 template, final String s) {
      this.addRow(this.createRow(unit, unit_actions, template, s));
   }
   
   public void addRow(ContainerNode row) {
      // The flag is read before any rows change, so retract depends on the view's state before the
      // append.
      final boolean b = this.isAttached() || !this.isAtEnd();
      // keep at most 80 rows, dropping the oldest
      for (; this.root.children.size() > 80; this.root.removeChild(this.root.children.get(0))) {}
      // The trim runs before this add, so the log can hold up to 81 rows afterward.
      this.root.addChild(row, Anchor.FILL);
      if (b) {
         this.retract(true);
      }
   }
   
   public ContainerNode createRow(final Unit unit, final GameRoom unit_actions, final Component2 template, final String text) {
		final ContainerNode list = new ContainerNode(new SplitLayout());
		boolean isDead = false;
		TextLabel nameLabel = null;
		float fontSize;
		if (unit != null) {		
			// The empty-length check means no message is ever marked when the prefix is empty.
			isDead = DD.break_("").length() > 0 && text.toLowerCase().startsWith(DD.break_(""));
			nameLabel = new TextLabel(Sc.break__10("") + unit.name + (isDead ? "" : DD.break_("")), isDead ? Alignment.START : Alignment.END);
			nameLabel.addListener(new Listener() {
				@Override
				public void handle(Component b) {
					MenuBuilder.openMenu(ConsoleLog.this.canvas, unit, unit_actions);
				}
			});

			final ContainerNode nameIconRow = new ContainerNode(new SplitLayout());
			// Marked rows use a smaller icon, 0.23 instead of 0.28.
			fontSize = isDead ? 0.23f : 0.28f;
			nameIconRow.addChild(new FontSprite(unit.label, fontSize, fontSize), SplitLayout.MARGIN_TAG);
			nameIconRow.addChild(nameLabel, SplitLayout.CONTENT_TAG);
			if (!isDead) {
			   nameIconRow.addChild(new Position(2.0f, 0.0f), SplitLayout.BODY_TAG);
			}
			// The whole name row, not only the label, opens the same unit menu.
			nameIconRow.addListener(new Listener() {
			   public void handle(final Component component) {
			      MenuBuilder.openMenu(ConsoleLog.this.canvas, unit, unit_actions);
			   }
			});
			list.addChild(new PaddedWidget(nameIconRow, 0.0f, 0.0f, 0.0f, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
		}

		String suffix = text;
		if (isDead) {
			// Marked messages lose their first three characters before display.
			suffix = suffix.substring(3);
		} 
		TextLabel textLabel = new TextLabel(suffix, (unit != null && !isDead) ? Alignment.BODY : Alignment.START, true);
		list.addChild(textLabel, SplitLayout.CONTENT_TAG);
		
		// The colour's red, green and blue go to both the name and the message; without a
		// template, both keep their defaults.
		if (template != null) {
		   if(nameLabel != null)
		      nameLabel.setPosition(template.red, template.green, template.blue);
			textLabel.setPosition(template.red, template.green, template.blue);
		}
		return list;

   }
}
