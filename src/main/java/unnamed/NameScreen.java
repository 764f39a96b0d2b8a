/*
 * Builds a modal dialog for editing a name for one unit, made of a title, a text field seeded with
 * the current name, and OK and Cancel buttons. OK stays disabled until the text is non-empty and
 * differs from the starting name. When pressed, it sends the unit and the new text to the
 * registry, removes this screen from the canvas and opens a panel tile. Cancel and key code 1 only
 * remove the screen. The static getters give the anonymous listeners access to the private fields.
 */
package unnamed;

import org.lwjgl.opengl.oA;

public final class NameScreen extends AbstractFeature
{
   private Unit target;
   /**
    * The starting name; it must not be null, since onActivate calls length and equals on it.
    */
   private String name;
   private SlotWidget textField;

   @Override
   public void onActivate()
   {
        Button2 okButton = new Button2(AMDDebugOutput.break__3("")
                   , new Listener()
         {
            public void handle(Component component)
            {
               Registry.instance.send(new StringRef(NameScreen.getTarget(NameScreen.this), NameScreen.getTextField(NameScreen.this).getText()));
               NameScreen.getStage(NameScreen.this).dropBlock(NameScreen.this);
               NameScreen.getMenu(NameScreen.this).createTile(UiLayer.PANEL, GlyphOutliner.decodeString(""));
            }
         });
         // Disabled at first because the field still holds the starting name, which the change
         // listener rejects.
         okButton.setEnabled(false);
         Button2 cancelButton = new Button2(oA.break_(""), new Listener()
         {
            public void handle(Component component)
            {
               NameScreen.getScreen(NameScreen.this).dropBlock(NameScreen.this);
            }
         });
         textField = new SlotWidget(name);
         textField.addChangeListener(new Listener()
         {
            public void handle(Component component)
            {
               // enabled only for a non-empty name that differs from the current one
               okButton.setEnabled(!"".equals(NameScreen.getTextField(NameScreen.this).getText()) && !NameScreen.getName(NameScreen.this).equals(NameScreen.getTextField(NameScreen.this).getText()));
            }
         });
         // Passes the whole starting name as the range, from 0 to its length.
         textField.setCursor(0, name.length());
         textField.addEnterListener(new Listener()
         {
            public void handle(Component component)
            {
               // Enter goes through the OK button's own handler instead of repeating the send
               // logic here.
               okButton.onMouseMove(0.0f, 0.0f);
            }
         });
         ContainerNode container = new ContainerNode(new RowLayout(2, 0.1f, 0.0f));
         container.add(okButton);
         container.add(cancelButton);
         // Navigation grid: the text field fills both cells of the top row, and the two buttons
         // sit side by side below.
         EventRouter.linkCells(new Component[][]
               {
            {
               textField, textField
            },
            {
               okButton, cancelButton
            }
         });
         ContainerNode containerNode = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.15f));
         containerNode.add(new TextLabel(AMDDebugOutput.break__3(""), Alignment.CENTER));
         // The field is limited to a width of 10 and centred; a 0.1 spacer then separates it from
         // the button row.
         containerNode.addChild(LayoutFactory.clampWidth(textField, 10.0f), Anchor.CENTER);
         containerNode.add(new Position(0.0f, 0.1f));
         containerNode.addChild(container, Anchor.START);
         add(LayoutFactory.wrapInFrame(containerNode));
   }

   @Override
   public void recomputeBounds()
   {
      this.setChild(this.textField);
   }

   @Override
   public void onLayout()
   {
   }

   @Override
   public boolean navigateByKey(Component component, int keyCode, char character)
   {
      if (keyCode == 1)
      {
         canvas.dropBlock(this);
      }
      // Returns true for every key, so no key passes through this dialog to the screens beneath.
      return true;
   }

   public static GameScreen getMenu(NameScreen instance)
   {
      return instance.canvas;
   }

   public static String getName(NameScreen instance)
   {
      return instance.name;
   }

   public static GameScreen getScreen(NameScreen instance)
   {
      return instance.canvas;
   }

   public static GameScreen getStage(NameScreen instance)
   {
      return instance.canvas;
   }

   public static SlotWidget getTextField(NameScreen instance)
   {
      return instance.textField;
   }

   public static Unit getTarget(NameScreen instance)
   {
      return instance.target;
   }

   /**
    * Only stores the values; the widgets are built later in onActivate.
    */
   public NameScreen(Unit unit, String string)
   {
      this.target = unit;
      this.name = string;
   }

}
