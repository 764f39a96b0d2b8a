/*
 * Lays out one ControlPanel for each active PlayerBoard of a GameRoom as a grid of equal slots,
 * optionally split into horizontal bands per team, and animates panels in and out through a
 * LayoutAnimator. Scene callbacks arriving at accept add or remove panels. Adding, removing,
 * resizing or moving runs relayoutItems, then updateDropTarget, which may enlarge the panel under
 * the pointer, and then relayoutItems again when that choice changed. Removed panels stay as
 * children, parked at the right edge with scale zero, until init finds their animation finished.
 * The animator exists only after onLayout, so setScene, onMouseDown, fireHandlers and fireChange
 * assume that call has already happened.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Implements PayloadAcceptor so the scene can deliver callbacks to accept; the constructor
 * registers the grid with the scene before any panel is added.
 */
public final class BoardViewGrid extends ContainerNode implements PayloadAcceptor {
    /**
     * Scene whose entries supply the boards; setScene moves this grid's registration from the old
     * scene to the new one.
     */
    public GameRoom scene;

    /**
     * Live panels in layout order; removeItem swap-removes, so a removal moves the last panel into
     * the freed position.
     */
    public LinkedList items = new LinkedList<>();
    /**
     * Panels taken out of items but still children, mapped to the y they had when removed;
     * relayoutItems keeps parking them at that height off the right edge until init drops them.
     */
    private LinkedHashMap savedY = new LinkedHashMap();
    /**
     * Panel currently shown at the enlarged size cellSize by cellWidth, chosen by
     * updateDropTarget; null when no panel is enlarged.
     */
    private ControlPanel draggedItem;
    /**
     * Enlarged panel width, recomputed in setSize as the smaller of 75% of the grid width and 75%
     * of the height times ControlPanel.aspectRatio().
     */
    private float cellSize;
    /**
     * Holds cellSize divided by ControlPanel.aspectRatio(); layoutGroup and the hit test use it as
     * the enlarged height.
     */
    private float cellWidth;
    /**
     * Pointer position relative to the grid, set by onMouseDown; negative infinity means no
     * pointer, so no slot rectangle can contain it.
     */
    private float dragX;
    private float dragY;
    /**
     * Per panel, the unenlarged slot rectangle {x, y, width, height} from the last layoutGroup, in
     * the same coordinates as panel positions; updateDropTarget hit-tests against it.
     */
    private HashMap itemBounds;
    private CombatMode layoutStyle;
    /**
     * Null until onLayout; addItem, removeItem and the SET callback check for that.
     */
    private LayoutAnimator transitionController;

    /**
     * Memo of computeGridDimensions results keyed by (count, aspect) and layout style; it is
     * static, so every grid instance shares it, and entries are only ever added.
     */
    private static final HashMap layoutCache = new HashMap();

    /**
     * addAllItems runs while transitionController is still null, so the initial panels get no
     * animator attachment and their fades are skipped.
     */
    public BoardViewGrid(final GameRoom scene, CombatMode layoutStyle) {
        super(new NoOpListener());

        this.scene = scene;
        this.scene.addEntry(this, Phase.ACTIVE);
        super.priority = 16;
        super.scale2 = GameScreen.blockSize;
        this.draggedItem = null;
        this.dragX = Float.NEGATIVE_INFINITY;
        this.dragY = Float.NEGATIVE_INFINITY;
        this.itemBounds = new HashMap();
        this.layoutStyle = layoutStyle;


        this.addAllItems();
    }

    /**
     * Linear search by identity of each panel's gameState; returns null when the board has no
     * panel. addItem relies on it to reject duplicates.
     */
    public ControlPanel findItem(final PlayerBoard board)
    {
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items)
        {
            ControlPanel match;
            if ((match=item).gameState==board)
                return match;
        }
        return null;
    }

    /**
     * Returns (columns, rows) for count items in a region whose height/width ratio is aspect. With
     * count 5 and aspect 0.5, the row search stops at 2 rows of (int)(2/0.5) = 4 columns. The
     * column search goes through 0, 1 and 1 rows and stops at 4 columns of 2 rows. Both grids
     * waste 3 cells, and on a tie the column-grown grid wins, giving (4, 2).
     */
    private Pair computeGridDimensions(final int count, final float aspect) {
        // Aspect is a float key, so regions that differ by any rounding get separate cache
        // entries.
        final Pair key = new Pair(new Pair(count, aspect), this.layoutStyle);
        final Pair cached;
        if ((cached = (Pair)BoardViewGrid.layoutCache.get(key)) !=null)
            return cached;

        final Pair result;
        // One or two items, outside the SOLO and HIDDEN styles, go side by side in a single row
        // whatever the aspect.
        if (count<=2 && this.layoutStyle!=CombatMode.SOLO && this.layoutStyle!=CombatMode.HIDDEN) {
            result = new Pair(count, 1);
        }
        else {
            // grow the grid by rows until it holds every item
            int rowCount = 1;
            // The (int) cast truncates, so an aspect above 1 starts at 0 columns and the loop
            // keeps adding rows; it stops once rows times columns reaches count.
            int columnsForRows = (int)(1 / aspect);
            while (rowCount * columnsForRows < count) {
                rowCount++;
                columnsForRows = (int)(rowCount / aspect);
            }

            // grow the grid by columns until it holds every item
            int columnCount = 1;
            // Truncation gives 0 rows when aspect is below 1; the loop keeps adding columns until
            // rows times columns reaches count.
            int rowsForColumns = (int)(1 * aspect);
            while (rowsForColumns * columnCount < count) {
                columnCount++;
                rowsForColumns = (int)(columnCount * aspect);
            }

            // keep whichever grid wastes fewer cells
            int columns = ((columnsForRows * rowCount < columnCount * rowsForColumns) ? columnsForRows : columnCount);
            int rows = ((columnsForRows * rowCount < columnCount * rowsForColumns) ? rowCount : rowsForColumns);

            // A single column or a single row never keeps more cells than there are items.
            if (columns==1 && rows>count)
                rows = count;
            if (rows==1 && columns > count)
                columns = count;

            result = new Pair(columns, rows);
        }

        BoardViewGrid.layoutCache.put(key, result);
        return result;
    }

    /**
     * Same search as findItem but matching gameState.profile; removeItem finds panels through it.
     */
    public ControlPanel findItemByComponent(final Unit unit) {
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items)
        {
            ControlPanel match;
            if ((match=item).gameState.profile==unit)
                return match;
        }
        return null;
    }

    /**
     * Adds a panel for each scene entry whose state is not PAUSED, INITIAL, CLEARING or GAME_OVER,
     * the same states accept treats as removal; addItem skips duplicates.
     */
    private void addAllItems() {
        for (final PlayerBoard board : (Collection<PlayerBoard>)this.scene.entries.values())
            if (board.state!=ActorKind.PAUSED && board.state!=ActorKind.INITIAL
                    && board.state!=ActorKind.CLEARING && board.state!=ActorKind.GAME_OVER)
                this.addItem(board);
    }

    /**
     * Old panels go into savedY before items is cleared, so they animate out at their current
     * height while the new scene's panels are added. transitionController must already exist here.
     */
    public void setScene(final GameRoom scene) {
        this.scene.removeFromAll(this);
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
            this.savedY.put(item, item.y);
        }
        this.items.clear();
        this.relayoutItems();
        this.transitionController.fadeTo(1.0f);
        (this.scene = scene).addEntry(this, Phase.ACTIVE);
        this.addAllItems();
    }

    /**
     * Dispatches on the callback's runtime class; at most one branch runs, and other callback
     * types fall through without effect.
     */
    public void accept(final Callback callback) {

        final BoardAction action;
        PlayerBoard board = null;
        if (callback instanceof BoardAction) {
            action = (BoardAction)callback;
            // The board is only needed on the add path; removeItem works from action.owner
            // directly.
            board = (PlayerBoard)this.scene.entries.get(action.owner);
            ActorKind state = action.type;

            if ((state==ActorKind.PAUSED || state==ActorKind.INITIAL ||
                    state==ActorKind.CLEARING || state==ActorKind.GAME_OVER)) {
                this.removeItem(action.owner);
                return;
            }

            // addItem returns early for a null board, a KeyRepeatState board or a board already
            // shown, so a repeated action adds nothing.
            this.addItem(board);
            return;
        }
        else if (callback instanceof SavedSlot) {
            ActorKind slotState;
            // Adds the slot's board only if its current state is outside the four hidden states;
            // the scene entry is looked up a second time for the add.
            if ((slotState=((PlayerBoard)this.scene.entries.get(((SavedSlot)callback).slot)).state)!=ActorKind.PAUSED && slotState!=ActorKind.INITIAL
                && slotState!=ActorKind.CLEARING && slotState!=ActorKind.GAME_OVER) {
                    this.addItem((PlayerBoard)this.scene.entries.get(((SavedSlot)callback).slot));
            }
            return;
        }
        else if (callback instanceof BinaryNode) {
            BinaryNode node;
            // Only SET nodes trigger a relayout; other BinaryNode types are consumed without
            // effect.
            if ((node = (BinaryNode)callback).type==NodeType.SET) {

                this.relayoutItems();
                if (this.updateDropTarget()) {
                    this.relayoutItems();
                }
                if (this.transitionController != null) {
                    this.transitionController.fadeTo(1.0f);
                }
            }

            return;
        }
        else if (callback instanceof ConditionalRecord) {
            ActorKind state;
            if ((state=((PlayerBoard)this.scene.entries.get(((ConditionalRecord)callback).content)).state)!=ActorKind.PAUSED && state!=ActorKind.INITIAL
                    && state!=ActorKind.CLEARING && state!=ActorKind.GAME_OVER) {
                this.addItem((PlayerBoard)this.scene.entries.get(((ConditionalRecord)callback).content));
            }
            return;
        }
        else if (callback instanceof PieceSpec) {
            // Removes the panel for the spec's unit; removeItem ignores units that have no panel.
            this.removeItem(((PieceSpec)callback).spec);
            return;
        }
        else if (callback instanceof NodeCallback)
            while (!this.items.isEmpty())
                this.removeItem(((ControlPanel)this.items.getLast()).gameState.profile);
    }

    @Override
    public void fireClick(final float mouseX, final float mouseY) {
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
            if (mouseX+x >= item.x && mouseX+x <= item.x+item.width
                    && mouseY+y >= item.y && mouseY+y <= item.y+item.height) {
                item.fireClick(mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Recomputes which panel is enlarged and returns true when that choice changed, so callers
     * know to relayout. A zero-sized or unarmed grid drops any enlarged panel and asks the parent
     * to relayout. Otherwise the old choice is cleared first, and the pointer is hit-tested only
     * while canvas.frozen. The old panel's endDrag runs before the new panel's beginDrag;
     * reselecting the same panel calls both on it and returns false.
     */
    private boolean updateDropTarget() {
        if (Math.abs(super.width)<1e-3 || Math.abs(super.height)<1e-3
                || !super.armed) {
            if (this.draggedItem==null)
                return false;
            this.draggedItem.endDrag();
            this.draggedItem = null;
            if (super.parent!=null)
                super.parent.relayout();
            return true;
        }
        else {

            // Converts the pointer into the coordinates of itemBounds; with dragX at negative
            // infinity no rectangle can match.
            final float pointX = this.dragX+x;
            final float pointY = this.dragY+y;
            final ControlPanel draggedItem = this.draggedItem;
            this.draggedItem = null;
            if (canvas.frozen) {
                // the first item under the pointer wins; it is only picked if it is smaller than the enlarged size
                for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
                    if (item.gameState instanceof KeyRepeatState)
                        continue;
                    final float[] bounds = (float[])this.itemBounds.get(item);
                    // A panel added after the last layoutGroup has no rectangle yet and cannot be
                    // picked.
                    if (bounds == null)
                        continue;
                    if (pointX >= bounds[0] &&
                            pointY >= bounds[1] &&
                            pointX <= bounds[0]+bounds[2] &&
                            pointY <= bounds[1]+bounds[3]) {
                        if (this.cellSize>bounds[2] && this.cellWidth>bounds[3])
                            this.draggedItem = item;
                        break;
                    }
                }
            }
            if (draggedItem != null) {
                draggedItem.endDrag();
            }
            if (this.draggedItem != null) {
                this.draggedItem.beginDrag();
            }
            // The parent is asked to relayout only when the enlarged panel changed.
            if (this.draggedItem != draggedItem && super.parent != null) {
                super.parent.relayout();
            }
            if (this.draggedItem != draggedItem) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onLayout() {
        this.relayoutItems();
        this.transitionController = new LayoutAnimator(AnimationCurve.DEFAULT, this);
        this.transitionController.refresh();
    }

    @Override
    public void init() {
        super.init();
        final Iterator iterator = this.savedY.keySet().iterator();
        while (iterator.hasNext()) {
            final ControlPanel item = (ControlPanel)iterator.next();
            if (!this.transitionController.isAnimating(item))
            {
                this.itemBounds.remove(item);
                this.removeChild(item);
                iterator.remove();
            }
        }
    }

    @Override
    public void doRender(final boolean flag, final float delta) {
        // Once canvas is no longer frozen, updateDropTarget skips the hit test and clears the
        // enlarged panel, returning true, so the layout shrinks that panel back.
        if (this.draggedItem!=null && !canvas.frozen) {
            if (this.updateDropTarget()) {
                this.relayoutItems();
                this.transitionController.fadeTo(0.5f);
            }
        }

        GameScreen.enableLineSmooth();
        // The bounds span the grid's width horizontally and are unbounded vertically while the
        // children render; popBounds must follow super.doRender.
        this.pushBounds(0,Float.NEGATIVE_INFINITY,super.width,Float.POSITIVE_INFINITY);
        super.doRender(flag, delta);
        this.popBounds();

    }

    /**
     * The first relayoutItems gives the new child its row, and its y is kept when it is moved to
     * the right edge at scale 0. The animator is attached in that state. The second relayoutItems
     * then sets the child's slot and full scale, and the drop-target check accounts for the slot
     * it now takes.
     */
    private void addItem(final PlayerBoard board) {
        if (board == null) {
            return;
        }
        if (board instanceof KeyRepeatState) {
            return;
        }
        if (this.findItem(board) != null) {
            return;
        }
        final ControlPanel child;
        this.items.add(child = new ControlPanel(board,0.1f));
        this.add(child);
        this.relayoutItems();
        child.setPosition(x+super.width, child.y);
        child.setScale(0f);
        if (this.transitionController != null) {
            this.transitionController.attach(child);
        }
        this.relayoutItems();
        if (this.updateDropTarget()) {
            this.relayoutItems();
        }
        if (this.transitionController != null) {
            this.transitionController.fadeTo(1.0f);
        }
    }

    public boolean hasDraggedItem() {
        if (this.draggedItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Skips layout when either dimension is under 1e-3, which also keeps layoutGroup from dividing
     * by a zero width. In multiRound scenes each distinct team, in first-seen order, gets a
     * full-width band: 3 teams in a 600-high grid get bands at y 0, 200 and 400, each 200 high.
     * Otherwise only panels whose team is null are placed.
     */
    private void relayoutItems() {
        if (Math.abs(super.width)<1e-3 || Math.abs(super.height)<1e-3)
            return;
        if (this.scene.multiRound) {
            final LinkedHashSet set = new LinkedHashSet();
            for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
                set.add(item.gameState.team);
            }
            int index = 0;
            for (final Component2 myTeam : (LinkedHashSet<Component2>)set) {
                this.layoutGroup(myTeam, 0, index*super.height/set.size(), super.width, super.height/set.size());
                ++index;
            }
        }
        else
            this.layoutGroup(null, 0, 0, super.width, super.height);
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
            // On every pass live panels are reset to full scale, and parked panels go back to
            // scale zero at the right edge.
            item.setScale(1);
        }
        for (final Object next : this.savedY.keySet()) {
            final ControlPanel saved;
            (saved = (ControlPanel)next).setPosition(x+super.width, (Float)this.savedY.get(next));
            saved.setScale(0.0f);
        }
        // moveToFront keeps the enlarged panel ahead of its neighbours, which it overlaps because
        // it is larger than its slot.
        if (this.draggedItem!=null)
            this.moveToFront(this.draggedItem);
    }

    @Override
    public void setSize(final float newWidth, final float newHeight) {
        if (super.width==newWidth && super.height==newHeight) {
            return;
        }
        super.setSize(newWidth, newHeight);
        this.cellSize = Math.min(super.width*0.75f, super.height* ControlPanel.aspectRatio()*0.75f);
        this.cellWidth = this.cellSize/ ControlPanel.aspectRatio();
        this.relayoutItems();
        if (this.updateDropTarget()) {
            this.relayoutItems();
        }
        if (this.transitionController != null) {
            this.transitionController.refresh();
        }
    }

    /**
     * Places the given team's panels in the grid chosen by computeGridDimensions. Each slot holds
     * a panel of the largest size with ControlPanel.aspectRatio() that fits. The enlarged panel
     * instead gets cellSize by cellWidth, centred on its slot and clamped inside the grid margins.
     */
    private void layoutGroup(final Component2 team, final float left, final float top, final float groupWidth, final float groupHeight) {
        final ArrayList<ControlPanel> list = new ArrayList<>();
        for (final ControlPanel item : (LinkedList<ControlPanel>)this.items) {
            if (item.gameState.team==team) {
                list.add(item);
            }
        }
        if (list.size()==0) {
            return;
        }
        // Height over width, the same aspect that keys the cache.
        final float aspect = groupHeight/groupWidth;
        final Pair dimensions = this.computeGridDimensions(list.size(), aspect);
        int column = 0;
        int row = 0;
        final float slotWidth = groupWidth / ((Integer)dimensions.first).intValue();
        final float slotHeight = groupHeight / ((Integer)dimensions.second).intValue();
        final float itemWidth = Math.min(slotWidth, slotHeight * ControlPanel.aspectRatio());
        final float itemHeight = itemWidth / ControlPanel.aspectRatio();
        float offsetX = left;
        float offsetY = top;
        // center the items inside their slots
        if (slotWidth > slotHeight * ControlPanel.aspectRatio()) {
            offsetX += (slotWidth - slotHeight * ControlPanel.aspectRatio()) / 2.0f;
        }
        else {
            offsetY += (slotHeight - slotWidth / ControlPanel.aspectRatio()) / 2.0f;
        }
        // A lone panel is shifted by half the difference between the whole grid's width and its
        // slot width, not the group's width.
        if (list.size() == 1) {
            offsetX += (super.width - slotWidth) * 0.5f;
        }
        // A single column with more rows than panels is pushed down by half of the unused rows.
        if (((Integer)dimensions.first).intValue() == 1 && ((Integer)dimensions.second).intValue() > list.size()) {
            offsetY += (((Integer)dimensions.second).intValue() - list.size()) * slotHeight * 0.5f;
        }
        int filledRows = 0;
        int filledColumns = 0;
        // The walk order comes from the grids for 1 cell, then for one more cell than each grid
        // held, rather than from the final grid alone.
        int rowLimit = 1;
        int columnLimit = 1;
        for (final ControlPanel item : list) {
            float itemX = super.x + offsetX + column * slotWidth;
            float itemY = super.y + offsetY + row * slotHeight;
            if (item == this.draggedItem) {
                item.setSize(this.cellSize, this.cellWidth);
                itemX = GeneralUtils.clampFloat(itemX - (this.cellSize - itemWidth) / 2.0f,
                        super.x + 0.01f * super.width + left + 0.1f * this.cellSize,
                        super.x + super.width - 0.045f * super.width - this.cellSize);
                itemY = GeneralUtils.clampFloat(itemY - (this.cellWidth - itemHeight) / 2.0f,
                        super.y + 0.07f * this.cellWidth,
                        super.y + super.height - this.cellWidth * 1.07f);
            }
            else {
                item.setSize(itemWidth, itemHeight);
            }
            item.setPosition(itemX, itemY);
            // Stores the slot position without the enlargement offset, so hit tests use the normal
            // rectangle even for the enlarged panel.
            this.itemBounds.put(item, new float[] { super.x + offsetX + column * slotWidth, super.y + offsetY + row * slotHeight, itemWidth, itemHeight });
            // advance to the next cell, skipping cells inside the previously filled smaller grid
            do {
                if (++column == columnLimit) {
                    row++;
                    column = 0;
                    if (row == rowLimit) {
                        row = 0;
                        filledColumns = columnLimit;
                        filledRows = rowLimit;
                        // If computeGridDimensions(2) is (2, 1), then after the first panel at (0,
                        // 0) the grid grows to 2 by 1 and the skip loop moves past (0, 0) to (1,
                        // 0); when that row fills, the next grid is the one for 3 cells.
                        final Pair next = this.computeGridDimensions(columnLimit * rowLimit + 1, aspect);
                        columnLimit = (Integer)next.first;
                        rowLimit = (Integer)next.second;
                    }
                }
            } while (column < filledColumns && row < filledRows);
        }
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public void setPosition(final float dragX, final float dragY) {
        if (x == dragX && y == dragY) {
            return;
        }
        this.dragX = Float.NEGATIVE_INFINITY;
        this.dragY = Float.NEGATIVE_INFINITY;
        super.setPosition(dragX, dragY);
        this.relayoutItems();
        if (this.updateDropTarget()) {
            this.relayoutItems();
        }
        if (this.transitionController != null) {
            this.transitionController.refresh();
        }
    }

    /**
     * Swap-removes the panel from items: removing B from [A, B, C, D] leaves [A, D, C]. The panel
     * stays a child, parked through savedY at its current y, until init sees its animation end.
     */
    public void removeItem(Unit unit)
    {
        ControlPanel remove;
        if ((remove=this.findItemByComponent(unit))==null)
            return;

        this.items.set(this.items.indexOf(remove), this.items.getLast());
        this.items.removeLast();
        this.savedY.put(remove, remove.y);
        if (this.transitionController!=null)
            this.transitionController.attach(remove);
        this.relayoutItems();
        if (this.updateDropTarget())
            this.relayoutItems();

        if (this.transitionController != null)
            this.transitionController.fadeTo(1.0f);
    }

    @Override
    public void onMouseDown(float dragX, float dragY) {
         // Pointer-driven changes fade to 0.5, whereas adding or removing panels fades to 1.0.
         this.dragX = dragX;
         this.dragY = dragY;
        if (this.updateDropTarget()) {
            this.relayoutItems();
            this.transitionController.fadeTo(0.5f);
        }
    }

    @Override
    public void onTick() {
        super.onTick();

        if (scene != null)
            scene.removeFromAll(this);
    }

    @Override
    public void fireHandlers() {
        super.fireHandlers();
        if (this.updateDropTarget()) {
            this.relayoutItems();
            this.transitionController.fadeTo(0.5f);
        }
    }

    @Override
    public void fireChange() {
        super.fireChange();
        if (this.updateDropTarget()) {
            this.relayoutItems();
            this.transitionController.fadeTo(0.5f);
        }
    }
}
