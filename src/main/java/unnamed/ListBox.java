/*
 * Shows the currently selected entry of a string array in a text label, with a button placed below
 * it by a split layout. Selecting an index copies that entry into the label at once. Key input is
 * not handled here, so both key methods return false and leave keys to other components.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;


public final class ListBox extends ContainerNode
{
   private TextLabel label;
   private String[] items;
   private List listeners;
   /**
    * Index into items of the entry the label currently shows.
    */
   private int selectedIndex;

   public ListBox(String[] strings, int index)
   {
      super(new SplitLayout());
      this.listeners = new LinkedList();
      this.label = new TextLabel();
      // Items must be set before selectItem, which reads from the array.
      this.setItems(strings);
      this.selectItem(index);
      this.addChild(this.label, SplitLayout.CONTENT_TAG);
      // The label fills the content area and the button takes the footer of the split layout.
      this.addChild(new Button2(ARBOcclusionQuery.break_("")), SplitLayout.FOOTER_TAG);
   }

   public void setItems(String[] strings)
   {
      // Replaces the array without refreshing the label, so call selectItem afterwards to show an
      // entry from the new array.
      this.items = strings;
   }

   @Override
   public void setSize(float width, float height)
   {
      if ((this.width != width) || (this.height != height))
      {
         super.setSize(width, height);
      }
   }

   public void selectItem(int index)
   {
      // The index must lie within the items array; otherwise the array access throws.
      this.selectedIndex = index;
      this.label.setText(this.items[this.selectedIndex]);
   }

   public void addListener(Listener listener)
   {
      this.listeners.add(listener);
   }

   public ListBox(String[] strings, int index, Listener listener)
   {
      this(strings, index);
      this.addListener(listener);
   }

   @Override
   public boolean handleKey(Component component, int keyCode)
   {
      // Returning false passes every key on instead of consuming it.
      return false;
   }

   @Override
   public boolean navigateByKey(Component component, int keyCode, char character)
   {
      return false;
   }

   public void removeListener(Listener listener)
   {
      listeners.remove(listener);
   }

   public ListBox(String[] strings)
   {
      // Starts at the first entry, so an empty array throws here.
      this(strings, 0);
   }
}
