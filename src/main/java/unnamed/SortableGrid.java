/*
 * Table of rows under a grey header row, with a scrolling window, keyboard and mouse selection,
 * and an activation listener. Each Row maps a key object to one cell per column; plain values
 * become text labels and components are used as given. Every mutation calls refresh, which
 * relayouts parent and grid. GridRows then measures each column as its widest cell, gives spare
 * width to LABEL columns, shows the window's rows under the header and hides the rest with scale
 * 0. Row order changes only through swap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class SortableGrid extends ContainerNode {
    private String[] headers;
    private CellKind[] kinds;
    private float rowHeight;
    private int visibleRows;
    /**
     * Data rows in display order; the header is a child but not in this list.
     */
    private List rows = new ArrayList();
    private Row header;
    /**
     * Highlighted row or null; cleared when that row is removed or the grid is cleared.
     */
    private Row selected;
    /**
     * Index of the first row in the window; wheel scrolling keeps it within 0..size-visibleRows.
     */
    private int first;
    private Listener activateListener;

    public SortableGrid(String[] headers, CellKind[] kinds, float rowHeight, int visibleRows) {
        super(new GridRows());
        this.rowHeight = rowHeight;
        this.visibleRows = visibleRows;
        this.setColumns(headers, kinds);
    }

    /**
     * Swaps in a new header row built from headers. kinds must be assigned first because Row
     * allocates one cell per kind. Existing data rows keep their cell arrays.
     */
    public void setColumns(String[] headers, CellKind[] kinds) {
        if (this.header != null) {
            this.removeChild(this.header);
        }
        this.headers = headers;
        this.kinds = kinds;
        this.header = new Row(null, headers);
        this.header.setColor(0.6f, 0.6f, 0.6f);
        this.add(this.header);
        this.refresh();
    }

    /**
     * The key identifies the row for findRow, select and addCell. Values beyond the column count
     * are dropped, and missing values leave empty cells.
     */
    public Row addRow(Object key, Object... cells) {
        Row row = new Row(key, cells);
        this.rows.add(row);
        this.add(row);
        this.refresh();
        return row;
    }

    /**
     * Matches keys by identity, not equals, and returns the first match or null.
     */
    public Row findRow(Object key) {
        for (int i = 0; i < this.rows.size(); i++) {
            Row row = (Row) this.rows.get(i);
            if (row.key == key) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the row's key; getCell returns the Row itself.
     */
    public Object getRow(int index) {
        return ((Row) this.rows.get(index)).key;
    }

    public Row getCell(int index) {
        return (Row) this.rows.get(index);
    }

    /**
     * Unknown keys are skipped without error.
     */
    public void addCell(Object key, int column, Object cell) {
        Row row = this.findRow(key);
        if (row != null) {
            row.setCell(column, cell);
            this.refresh();
        }
    }

    public void setCell(int index, int column, Object cell) {
        ((Row) this.rows.get(index)).setCell(column, cell);
        this.refresh();
    }

    public int size() {
        return this.rows.size();
    }

    /**
     * Swaps list positions only; the display follows on relayout because GridRows places rows by
     * list index.
     */
    public void swap(int i, int j) {
        Object row = this.rows.get(i);
        this.rows.set(i, this.rows.get(j));
        this.rows.set(j, row);
        this.refresh();
    }

    public void removeRow(int index) {
        Row row = (Row) this.rows.remove(index);
        if (row == this.selected) {
            this.selected = null;
        }
        this.removeChild(row);
        this.refresh();
    }

    public void clear() {
        for (int i = 0; i < this.rows.size(); i++) {
            this.removeChild((Row) this.rows.get(i));
        }
        this.rows.clear();
        this.selected = null;
        this.first = 0;
        this.refresh();
    }

    public Object getSelected() {
        return this.selected == null ? null : this.selected.key;
    }

    public void select(Object key) {
        this.selected = key == null ? null : this.findRow(key);
    }

    public void setActivateListener(Listener listener) {
        this.activateListener = listener;
    }

    public void refresh() {
        if (this.parent != null) {
            this.parent.relayout();
        }
        this.relayout();
    }

    /**
     * With no selection the first row is chosen whatever the step; otherwise the index moves by
     * step, clamped to the list. The window then scrolls just enough to show it: with visibleRows
     * 10 and first 0, moving to index 12 sets first to 3.
     */
    private void moveSelection(int step) {
        if (this.rows.isEmpty()) {
            return;
        }
        int index = this.selected == null ? 0 : GeneralUtils.clampInt(this.rows.indexOf(this.selected) + step, 0, this.rows.size() - 1);
        this.selected = (Row) this.rows.get(index);
        if (index < this.first) {
            this.first = index;
        } else if (index >= this.first + this.visibleRows) {
            this.first = index - this.visibleRows + 1;
        }
        this.refresh();
    }

    @Override
    public boolean isDraggable() {
        return !this.rows.isEmpty();
    }

    @Override
    public boolean navigateByKey(Component b, int key, char cmd) {
        switch (key) {
            case Keyboard.KEY_UP:
                // Up is consumed only when a row above exists. Down also selects the first row
                // when nothing is selected.
                if (this.selected != null && this.rows.indexOf(this.selected) > 0) {
                    this.moveSelection(-1);
                    return true;
                }
                break;
            case Keyboard.KEY_DOWN:
                if (this.selected == null || this.rows.indexOf(this.selected) < this.rows.size() - 1) {
                    this.moveSelection(1);
                    return true;
                }
                break;
        }
        return super.navigateByKey(b, key, cmd);
    }

    @Override
    public boolean handleKey(Component b, int keyCode) {
        // Return or Space activates only when a row is selected, and is consumed even with no
        // listener set.
        if ((keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_SPACE) && this.selected != null) {
            if (this.activateListener != null) {
                this.activateListener.handle(this);
            }
            return true;
        }
        return super.handleKey(b, keyCode);
    }

    @Override
    public Component findAt(float x, float y) {
        Component found = super.findAt(x, y);
        if ((found == null || found instanceof TextLabel) && this.enabled && this.containsPoint(x, y)) {
            return this;
        }
        return found;
    }

    @Override
    public void onMouseMove(float x, float y) {
        for (int i = 0; i < this.rows.size(); i++) {
            Row row = (Row) this.rows.get(i);
            if (row.getScale() > 0.0f && row.containsPoint(x + this.x, y + this.y)) {
                this.selected = row;
                if (this.activateListener != null) {
                    this.activateListener.handle(this);
                }
                return;
            }
        }
    }

    @Override
    public void onKeyPress(int wheel) {
        // Positive wheel moves the window up one row and anything else, zero included, moves it
        // down one. The limit is 0..size-visibleRows, or 0 when all rows fit.
        this.first = GeneralUtils.clampInt(this.first - (wheel > 0 ? 1 : -1), 0, Math.max(0, this.rows.size() - this.visibleRows));
        this.refresh();
    }

    @Override
    public void doRender(boolean b, float alpha) {
        // A faint highlight behind the visible selected row, converted to grid-relative
        // coordinates, is drawn before children draw over it.
        if (this.selected != null && this.selected.getScale() > 0.0f) {
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 0.15f * alpha);
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2f(this.selected.x - this.x, this.selected.y - this.y);
            GL11.glVertex2f(this.selected.x - this.x + this.selected.width, this.selected.y - this.y);
            GL11.glVertex2f(this.selected.x - this.x + this.selected.width, this.selected.y - this.y + this.selected.height);
            GL11.glVertex2f(this.selected.x - this.x, this.selected.y - this.y + this.selected.height);
            GL11.glEnd();
        }
        super.doRender(b, alpha);
    }

    public final class Row extends ContainerNode {
        public Object key;
        public Component[] cells;
        private float red = 1.0f, green = 1.0f, blue = 1.0f;

        public Row(Object key, Object[] values) {
            super(new NoOpListener());
            this.key = key;
            // One slot per column kind; the grid's kinds must already be set.
            this.cells = new Component[SortableGrid.this.kinds.length];
            for (int i = 0; i < this.cells.length && i < values.length; i++) {
                this.setCell(i, values[i]);
            }
        }

        /**
         * Any existing cell is removed first, and null leaves the column empty. Non-component
         * values become a text label 80% of the row height.
         */
        public void setCell(int column, Object value) {
            if (this.cells[column] != null) {
                this.removeChild(this.cells[column]);
            }
            if (value == null) {
                this.cells[column] = null;
                return;
            }
            if (value instanceof Component) {
                this.cells[column] = (Component) value;
            } else {
                TextLabel label = new TextLabel(value.toString());
                label.setScale2(SortableGrid.this.rowHeight * 0.8f);
                label.setPosition(this.red, this.green, this.blue);
                this.cells[column] = label;
            }
            this.add(this.cells[column]);
        }

        public void setColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            for (int i = 0; i < this.cells.length; i++) {
                if (this.cells[i] instanceof TextLabel) {
                    ((TextLabel) this.cells[i]).setPosition(red, green, blue);
                }
            }
        }
    }

    /**
     * Layout listener for the grid: onDetach reports the preferred size, and onAttach places the
     * header and rows.
     */
    private static final class GridRows implements ElementListener {
        public void onDetach(ContainerNode node) {
            SortableGrid grid = (SortableGrid) node;
            float[] widths = GridRows.columnWidths(grid);
            float total = 0.0f;
            for (int i = 0; i < widths.length; i++) {
                total += widths[i] + 0.1f;
            }
            // Preferred width is the column widths plus a 0.1 gap each. Preferred height fits the
            // header plus visibleRows rows: row height 0.25 and 10 rows give 2.75.
            grid.priority = total;
            grid.scale2 = grid.rowHeight * (grid.visibleRows + 1);
        }

        public void onAttach(ContainerNode node) {
            SortableGrid grid = (SortableGrid) node;
            if (grid.kinds == null) {
                return;
            }
            float[] widths = GridRows.columnWidths(grid);
            float fixed = 0.0f;
            int flexible = 0;
            for (int i = 0; i < widths.length; i++) {
                fixed += widths[i] + 0.1f;
                if (grid.kinds[i] == CellKind.LABEL) {
                    flexible++;
                }
            }
            // Width beyond the fixed columns is split equally among LABEL columns; width 6, fixed
            // 4 and two LABEL columns add 1 to each. A shortfall adds nothing.
            float extra = flexible == 0 ? 0.0f : Math.max(0.0f, grid.width - fixed) / flexible;
            // The window size comes from the actual height: height 2.75 and row height 0.25 give
            // 11 - 1 = 10 rows, and never fewer than one.
            int shown = Math.max(1, (int) (grid.height / grid.rowHeight) - 1);
            GridRows.place(grid, grid.header, grid.y, widths, extra);
            for (int i = 0; i < grid.rows.size(); i++) {
                Row row = (Row) grid.rows.get(i);
                // Rows outside the window get scale 0 and are stacked at the header's top; visible
                // rows go one row height apart below the header.
                boolean visible = i >= grid.first && i < grid.first + shown;
                row.setScale(visible ? 1.0f : 0.0f);
                GridRows.place(grid, row, grid.y + grid.rowHeight * (visible ? i - grid.first + 1 : 0), widths, extra);
            }
        }

        /**
         * Each cell is shrunk to its column and the row height, using preferred sizes when set.
         * TEXT columns centre horizontally, others start at the column's left, and every cell is
         * centred vertically.
         */
        private static void place(SortableGrid grid, Row row, float top, float[] widths, float extra) {
            row.setPosition(grid.x, top);
            row.setSize(grid.width, grid.rowHeight);
            float left = grid.x;
            for (int i = 0; i < widths.length; i++) {
                float w = widths[i] + (grid.kinds[i] == CellKind.LABEL ? extra : 0.0f);
                Component cell = row.cells[i];
                if (cell != null) {
                    float cw = Math.min(w, cell.priority > 0.0f ? cell.priority : cell.width);
                    float ch = Math.min(grid.rowHeight, cell.scale2 > 0.0f ? cell.scale2 : cell.height);
                    cell.setSize(cw, ch);
                    float offset = grid.kinds[i] == CellKind.TEXT ? (w - cw) / 2.0f : 0.0f;
                    cell.setPosition(left + offset, top + (grid.rowHeight - ch) / 2.0f);
                }
                left += w + 0.1f;
            }
        }

        /**
         * Widest preferred (or current) width per column across data rows and header; with no
         * kinds the array is empty.
         */
        private static float[] columnWidths(SortableGrid grid) {
            float[] widths = new float[grid.kinds == null ? 0 : grid.kinds.length];
            List all = new ArrayList(grid.rows);
            if (grid.header != null) {
                all.add(grid.header);
            }
            for (int r = 0; r < all.size(); r++) {
                Row row = (Row) all.get(r);
                for (int i = 0; i < widths.length && i < row.cells.length; i++) {
                    if (row.cells[i] != null) {
                        widths[i] = Math.max(widths[i], row.cells[i].priority > 0.0f ? row.cells[i].priority : row.cells[i].width);
                    }
                }
            }
            return widths;
        }
    }
}
