/*
 * Handles the reply to a score request sent when a task group is picked, and fills that group's
 * result table. The generic onEvent and onResult entry points cast the session and forward it to
 * onJoinFailed or onJoinResult. Both paths first check that the originating button still has its
 * hovered flag set. Both end by scaling the shared icon back to 0 and fading the hint panel to
 * 0.2, which reverses what EntrySelectHandler set before sending.
 */
package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Lombok builds the constructor from the fields in declaration order, handler then button, which
 * is the order EntrySelectHandler passes them in.
 */
@AllArgsConstructor
public final class ConnectCallback implements Callback2 {
    public final EntrySelectHandler handler;
    public final Component button;

    @Override
    public void onEvent(Object teSession, KeyCodes error) {
        this.onJoinFailed((ExtraRecord) teSession, error);
    }

    @Override
    public void onResult(Object teSession) {
        this.onJoinResult((ExtraRecord) teSession);
    }

    public void onJoinFailed(ExtraRecord upstream, KeyCodes disconnectEvent) {
        // If another group has been picked since, EntrySelectHandler has called clearHover on this
        // button, so a late failure leaves the current group's view alone.
        if (!((HoverButton) this.button).hovered) return;
        handler.icon.setScale(0.0F);
        if (MenuScreen.getHintPanel(handler.menu) != null) MenuScreen.getHintPanel(handler.menu).fadeTo(0.2F);
    }

    public void onJoinResult(ExtraRecord upstream) {
        if (!((HoverButton) this.button).hovered) {
            return;
        }

        // A rank of 0 leaves the label as the plain description that EntrySelectHandler already
        // set. Any other rank appends the ordinal from GeneralUtils.ordinalSuffix and the total
        // score formatted by the group's start metric.
        if (upstream.rank != 0) {
            handler.taskEffectLabel.setText(handler.entry.description
                    + NVParameterBufferObject.break_("") + EXTBindableUniform.break_("")
                    + NVParameterBufferObject.break_("") + GeneralUtils.ordinalSuffix(upstream.rank)
                    + EXTBindableUniform.break_("")
                    + NVParameterBufferObject.break_("")
                    + handler.entry.startState.formatTotal(upstream.score) + EXTBindableUniform.break_(""));
        }

        // Drops the rows of any earlier reply before the columns are reset.
        handler.list.clear();

        // Groups whose currentState is NONE get five columns. Otherwise a sixth column holds the
        // currentState value, and each row below must build the same number of cells as its branch
        // here.
        if (handler.entry.currentState == ScoreMetric.NONE) {
            handler.list.setColumns(new String[]{"", "", NVParameterBufferObject.break_(""),
                    MenuScreen.describeModeVia(handler.menu, handler.entry.startState), ""},
                    new CellKind[]{CellKind.TEXT, CellKind.ICON, CellKind.LABEL, CellKind.TEXT, CellKind.TEXT});

        } else {
            handler.list.setColumns(new String[]{"", "", EXTBindableUniform.break_(""),
                    MenuScreen.describeModeVia(handler.menu, handler.entry.startState),
                    MenuScreen.describeModeVia(handler.menu, handler.entry.currentState), ""},
                    new CellKind[]{CellKind.TEXT, CellKind.ICON, CellKind.LABEL, CellKind.TEXT, CellKind.TEXT, CellKind.TEXT});

        }

        // Running 1-based position for the first cell, so the first row reads 1 followed by the
        // break_ text.
        int hint = 1;

        for (ResultRow row : (List<ResultRow>) upstream.rows) {

            Unit entry = null;

            // Linear search of the registry by index for each row, so the cost grows with rows
            // times registered entries.
            for (Object item : Registry.instance.getEntries()) {
                Unit candidate = (Unit) item;
                if (candidate.index == row.index) {
                    entry = candidate;
                    break;
                }
            }

            if (entry == null) // if can't find in record
            {
                // Builds a fallback unit from the row's own name, index and label so the row still
                // has a key object for addRow.
                entry = new Unit(row.name, row.index, row.label);
            }

            if (handler.entry.currentState == ScoreMetric.NONE) {
                SortableGrid rowList = handler.list;
                Object[] cells = new Object[5];
                String number = Integer.toString(hint) + NVParameterBufferObject.break_("");
                ++hint;
                cells[0] = number;
                cells[1] = new FontSprite(row.label, 0.29F, 0.29F);
                cells[2] = row.name;
                cells[3] = EXTBindableUniform.break_("") + handler.entry.startState.format(row.primaryValue);
                // createLabel returns null when targetId is 0, which leaves this cell empty. Any
                // other id yields a button that opens the replay for that id.
                cells[4] = MenuScreen.createLabel(handler.menu, row.targetId);
                rowList.addRow(entry, cells);

            } else {
                SortableGrid rowList = handler.list;
                Object[] cells = new Object[6];

                String number = Integer.toString(hint) + NVParameterBufferObject.break_("");
                ++hint;
                cells[0] = number;
                cells[1] = new FontSprite(row.label, 0.29F, 0.29F);
                cells[2] = row.name;
                cells[3] = EXTBindableUniform.break_("") + handler.entry.startState.format(row.primaryValue);
                cells[4] = NVParameterBufferObject.break_("") + handler.entry.currentState.format(row.secondaryValue);
                cells[5] = MenuScreen.createLabel(handler.menu, row.targetId);
                rowList.addRow(entry, cells);
            }
        }

        // Same reset as the failure path, run only after the table is filled.
        handler.icon.setScale(0.0F);
        if (MenuScreen.getHintPanel(handler.menu) != null) MenuScreen.getHintPanel(handler.menu).fadeTo(0.2F);
    }
}
