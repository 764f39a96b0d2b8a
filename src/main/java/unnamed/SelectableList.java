/*
 * Shows a row of tab buttons above a strip of pages, where one page fills the list area and the
 * others sit to its left and right. itemsPanel holds one button per page plus a trailing spacer,
 * and listPanel holds the pages plus the cursor rectangle at the end, so both child counts run one
 * above the page count. A tab click, a direct index or Ctrl+Tab all go through setSelectedIndex.
 * It calls relayout2, which places the pages, moves the cursor over the chosen tab and relinks the
 * tab neighbours through recomputeBounds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class SelectableList
  extends ContainerNode
  implements ElementListener
{
  private ContainerNode itemsPanel;
  private ContainerNode listPanel;
  /**
   * Can reach the page count, which is the cursor's index, because setSelectedIndex clamps only
   * the upper end to size - 1.
   */
  private int selectedIndex = 0;
  private FramedPanel scrollbar;
  /**
   * Translucent white rectangle kept as the last child of listPanel; relayout2 skips it when
   * placing pages.
   */
  private ColorRect cursor;
  public LayoutAnimator tooltip;
  
  public void onDetach(ContainerNode container) {}
  
  /**
   * Equals the page count, which is also the cursor's index in listPanel.
   */
  public int lastIndex()
  {
    return this.listPanel.children.size() - 1;
  }
  
  @Override
  public void onLayout()
  {
    super.onLayout();
    // The animator is created only here, so earlier calls skip every step guarded by a null check
    // on tooltip.
    this.tooltip = new LayoutAnimator(AnimationCurve.DEFAULT, this.listPanel);
    setSelectedIndex(0);
    this.tooltip.refresh();
  }
  
  public void insertItem(String title, Component page, int index)
  {
    this.itemsPanel.insertChild(index, new AnimatedButton(title, 0.4F), null);
    // Tabs from the insertion point on have shifted, so their listeners are rebound
    for (int j = index; j < this.itemsPanel.children.size() - 1; j++)
    {
      // Each listener keeps its own final copy of j, so a click selects the index that tab had
      // when it was rebound. The loop stops before the trailing spacer.
      final int tabIndex = j;((AnimatedButton)this.itemsPanel.children.get(j)).setListener(new Listener()
      {
        public void handle(Component source)
        {
          SelectableList.this.setSelectedIndex(tabIndex);
        }
      });
    }
    // Button and page go to the same index, which keeps tab j paired with page j.
    this.listPanel.insertChild(index, page, null);
    relayout2();
    if (this.tooltip != null) {
      this.tooltip.refresh();
    }
  }
  
  public SelectableList()
  {
    super(new NoOpListener());
    this.listPanel = new ContainerNode(new NoOpListener());
    // The cursor is added before any page, and insertItem always inserts before the last child, so
    // the cursor stays last.
    this.listPanel.add(this.cursor = new ColorRect(1.0F, 1.0F, 1.0F, 0.25F));
    this.itemsPanel = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.15F));
    // This spacer stays after every tab button for the same reason.
    this.itemsPanel.add(new Position(16.0F, 0.0F));
    
    add(this.scrollbar = new FramedPanel(this.itemsPanel, 0.0F, 0.0F, FrameStyle.SOLID, true, 2));
    
    add(this.listPanel);
    
    setListener(this);
    this.priority = 16.0F;
    this.scale2 = GameScreen.blockSize;
  }
  
  public void onAttach(ContainerNode bounds)
  {
    float f = 0.0F;
    // The tab bar gets a height of 0.8 × itemsPanel.scale2 only once a tab exists. With no tabs
    // the pages take the whole bounds.
    if (this.itemsPanel.children.size() > 1) {
      f = this.itemsPanel.scale2 * 0.8F;
    }
    this.listPanel.setPosition(bounds.x, bounds.y + f);
    this.listPanel.setSize(bounds.width, bounds.height - f);
    
    this.scrollbar.setPosition(bounds.x, bounds.y);
    this.scrollbar.setSize(bounds.width, f);
    
    relayout2();
  }
  
  @Override
  public void doRender(boolean focused, float alpha)
  {
    // Clips to this widget's width but not its height, which hides pages placed left or right of
    // the selected one.
    pushBounds(0.0F, Float.NEGATIVE_INFINITY, this.width, Float.POSITIVE_INFINITY);
    super.doRender(focused, alpha);
    popBounds();
    if (this.itemsPanel.children.size() > 1)
    {
      // The cursor is drawn after the clip is popped, shifted by its offset from this widget. The
      // shift is undone right after so later drawing is not moved.
      GL11.glTranslatef(this.cursor.x - this.x, this.cursor.y - this.y, 0.0F);
      this.cursor.doRender(focused, alpha);
      GL11.glTranslatef(-this.cursor.x + this.x, -this.cursor.y + this.y, 0.0F);
    }
  }
  
  @Override
  public void recomputeBounds()
  {
    Component target = null;
    if (this.selectedIndex < this.listPanel.children.size())
    {
      Component selected = (Component)this.listPanel.children.get(this.selectedIndex);
      if ((selected instanceof ContainerNode))
      {
        LinkedList selectable = new LinkedList();
        ((ContainerNode)selected).collectSelectable(selectable);
        ((ContainerNode)selected).recomputeBounds();
        
        // An empty page container gives a null target, so the tabs get no down neighbour.
        target = !selectable.isEmpty() ? (Component)selectable.getFirst() : null;
      }
      else
      {
        target = selected;
      }
    }
    if (this.itemsPanel.children.size() > 1)
    {
      // Tabs form the first row; each links down to the first element of the selected page
      Component[][] grid = new Component[2][this.itemsPanel.children.size() - 1];
      int column = 0;
      for (int i = 0; i < this.itemsPanel.children.size() - 1; i++)
      {
        // column and i are always equal. With three tabs, each tab gets the target as its down
        // neighbour. linkCells visits columns right to left, so its last call on the target comes
        // from column 0, and the first tab ends as the target's up neighbour.
        grid[0][column] = ((Component)this.itemsPanel.children.get(column));grid[1][(column++)] = target;
      }
      EventRouter.linkCells(grid);
    }
  }
  
  public void addItem(String title, Component page)
  {
    // size - 1 is the page count, so the page goes just before the cursor and its button just
    // before the spacer.
    insertItem(title, page, this.listPanel.children.size() - 1);
  }
  
  public float getScrollFraction()
  {
    // After relayout2 the first page sits selectedIndex widths left of listPanel.x, so this gives
    // the selected index as a float, for example 2.0 when the third page is shown.
    return (this.listPanel.x - ((Component)this.listPanel.children.get(0)).x) / this.listPanel.width;
  }
  
  // Ctrl+Tab selects the next page, Ctrl+Shift+Tab the previous one
  @Override
  public boolean navigateByKey(Component source, int keyCode, char character)
  {
    if ((keyCode == 15) && (this.listPanel.children.size() > 1) && ((Keyboard.isKeyDown(29)) || (Keyboard.isKeyDown(157))))
    {
      if ((Keyboard.isKeyDown(42)) || (Keyboard.isKeyDown(54))) {
        // With n = size - 1 pages, adding size - 2 is the same as adding n - 1, a backward step
        // that wraps without going negative. For n = 3 and index 0: (0 + 2) % 3 = 2.
        setSelectedIndex((this.selectedIndex + this.listPanel.children.size() - 2) % (this.listPanel.children.size() - 1));
      } else {
        // Wraps forward past the last page: index 2 of 3 pages gives (2 + 1) % 3 = 0.
        setSelectedIndex((this.selectedIndex + 1) % (this.listPanel.children.size() - 1));
      }
      return true;
    }
    return false;
  }
  
  public void renameItemOf(Component element, String text)
  {
    // Walks up the parent links until it reaches a direct child of listPanel, then renames that
    // page's tab. Nothing happens if no ancestor is a page.
    while (element != null)
    {
      int i = this.listPanel.children.indexOf(element);
      if (i != -1)
      {
        renameItem(i, text);
        return;
      }
      element = element.parent;
    }
  }
  
  public int getSelectedIndex()
  {
    return this.selectedIndex;
  }
  
  public Component getSelected()
  {
    return (Component)this.listPanel.children.get(this.selectedIndex);
  }
  
  public void setSelectedIndex(int index)
  {
    // Only the upper end is clamped, to the page count. A negative index is not checked here.
    if (index > this.listPanel.children.size() - 1) {
      index = this.listPanel.children.size() - 1;
    }
    // i is the signed step from the old index and is passed to the scene's onChange. A zero step
    // skips the animator, the sound and onChange, but still runs relayout2.
    int i = index - this.selectedIndex;
    if ((this.tooltip != null) && (i != 0)) {
      this.tooltip.refresh();
    }
    this.selectedIndex = index;
    if (i != 0)
    {
      MusicPlayer.playEffect(SoundKey.SOUND_15, 1.0F);
      this.canvas.getScene().onChange(i);
    }
    relayout2();
    // The animator is refreshed before the index and layout change, and faded to 0.25 only after
    // relayout2 has moved things.
    if ((this.tooltip != null) && (i != 0)) {
      this.tooltip.fadeTo(0.25F);
    }
  }
  
  // Places the pages side by side, shifted so the selected one fills the list area
  public void relayout2()
  {
    recomputeBounds();
    // Pages are placed one list width apart, starting selectedIndex widths to the left. With
    // selectedIndex 1 and width 100, page 0 lands at x - 100, page 1 at x and page 2 at x + 100.
    int i = -this.selectedIndex;
    for (Component child : (ArrayList<Component>)this.listPanel.children)
    {
      Component page = child;
      // The cursor is skipped without advancing i, so it takes no page slot.
      if (page != this.cursor)
      {
        page.setSize(this.listPanel.width, this.listPanel.height);
        
        float f = this.listPanel.x + i++ * this.listPanel.width;
        page.setPosition(f, this.listPanel.y);
      }
    }
    // The cursor is moved over the matching tab only when the selection is a real page, not the
    // cursor's own index. It is widened by 0.05 on each side.
    if (this.selectedIndex + 1 < this.listPanel.children.size())
    {
      Component tab = (Component)this.itemsPanel.children.get(this.selectedIndex);
      this.cursor.setPosition(tab.x - 0.05F, tab.y + 0.0F);
      this.cursor.setSize(tab.width + 0.1F, tab.height - 0.0F);
    }
  }
  
  public void renameItem(int index, String text)
  {
    AnimatedButton button = (AnimatedButton)this.itemsPanel.children.get(index);
    float f = button.width;
    button.setText(text);
    
    // Pages and cursor are placed again only if the new text changed the button's width. The
    // cursor is attached to the animator before relayout2 and faded after it.
    if ((button.width != f) && (this.tooltip != null) && (this.cursor != null))
    {
      this.tooltip.attach(this.cursor);
      relayout2();
      this.tooltip.fadeTo(0.25F);
    }
  }
  
  @Override
  public void setSize(float width, float height)
  {
    super.setSize(width, height);
    if (this.tooltip != null) {
      this.tooltip.refresh();
    }
  }
}
