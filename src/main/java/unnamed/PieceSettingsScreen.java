/*
 * A settings screen with piece previews, two sliders and a row of action buttons, all reading and
 * writing settings under the prefix of the Key passed in. onActivate builds the widgets and must
 * run before any listener fires, because buildRow and the slider code add refresh tasks to
 * pendingTasks, which it creates first. Each piece row shows a 4x4 grid that layoutRow redraws
 * from the stored settings; the row's first button cycles one stored integer through 1 to 8 and
 * the optional second steps another through 0 to 3, each then redrawing. The reset button removes
 * stored values and reruns every pending task so all controls show what remains.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

import org.lwjgl.opengl.Sc;

public final class PieceSettingsScreen extends AbstractFeature {
    private Key settings;
    private Button2 backButton;
    private Button2 saveButton;
    /**
     * Runnables that copy stored settings back into controls; a new list is made on every
     * onActivate, so tasks from an earlier activation are dropped.
     */
    private List pendingTasks;
    
    @Override
    public void recomputeBounds() {
        setChild(backButton);
    }
    
    /**
     * Adds one piece row to box and returns its two buttons; the second entry is null when altKey
     * is null, because no rotation button is made. key holds the value the first button cycles,
     * and altKey the rotation count that layoutRow applies.
     */
    private Button2[] buildRow(final ContainerNode box, final String key, final String altKey, final Shape2 shape) {
        final BoardGrid grid = new BoardGrid(4, 4, 4, false);
        grid.priority = 1.1f;
        grid.scale2 = 1.1f;
        this.layoutRow(grid, shape, altKey);
        final ContainerNode colBox = new ContainerNode(new RowLayout(2, 0.1f, 0.1f));
        final Button2 colorBtn = new Button2(ARBTextureBufferObject.break_(""), 0.4f, new Listener() {
            @Override
            public void handle(final Component sender) {
                // Cycles the stored value as v % 8 + 1: 3 becomes 4 and 8 wraps to 1.
                SettingsStore.setInt(key, SettingsStore.getInt(key) % 8 + 1);
                layoutRow(grid, shape, altKey);
            }
        });
        colBox.add(colorBtn);
        // Registered so the reset button can redraw this row from the settings left after removal.
        this.pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                layoutRow(grid, shape, altKey);
            }
        });
        Button2 rotateBtn = null;
        if (altKey != null) {
            colBox.add(rotateBtn = new Button2(NVConditionalRender.break_(""), new Listener() {
                @Override
                public void handle(final Component sender) {
                    // Steps the rotation count through 0..3, so 3 wraps to 0; layoutRow then
                    // rotates the copy that many times.
                    SettingsStore.setInt(altKey, (SettingsStore.getInt(altKey) + 1) % 4);
                    layoutRow(grid, shape, altKey);
                }
            }));
        }
        final ContainerNode graphBox = new ContainerNode(new SplitLayout());
        graphBox.addChild(LayoutFactory.fitContent(grid), SplitLayout.HEADER_TAG);
        graphBox.addChild(new Position(0.0f, 0.2f), SplitLayout.CONTENT_TAG);
        graphBox.addChild(colBox, SplitLayout.BODY_TAG);
        box.add(graphBox);
        // Always two entries per row; the seven rows built in onActivate give 14 buttons, matching
        // the 14 columns passed to linkCells.
        return new Button2[] { colorBtn, rotateBtn };
    }
    
    /**
     * Static accessor for the canvas field, called from the anonymous listeners.
     */
    public static GameScreen getCanvas(final PieceSettingsScreen screen) {
        return screen.canvas;
    }
    
    @Override
    public void onActivate() {
        // Must exist before any buildRow call or slider task below, since those add to this list
        // and would fail on null.
        this.pendingTasks = new LinkedList();
        final ContainerNode dropdownRow = new ContainerNode(new RowLayout(3, 0.1f, 0.1f));
        final Slider reactionSlider = SliderBuilder.buildScaledSlider(dropdownRow, this.settings.prefix + ARBTextureBufferObject.break_(""), 0, 19, 0.5, NVConditionalRender.break_(""), ARBTextureBufferObject.break_(""), NVConditionalRender.break_(""), true);
        dropdownRow.add(new Position());
        final Slider levelSlider = SliderBuilder.buildSlider(dropdownRow, this.settings.prefix + ARBTextureBufferObject.break_(""), 0, 20, NVConditionalRender.break_(""), new LabelFormatter() {
            @Override
            public void format(final int idx, final TextLabel toUpdate) {
                // Index 20, the top of the 0..20 range, gets its own text; any other index shows
                // half its value, so 7 shows 3.5 and 4 shows 2.0.
                if (idx == 20) {
                    toUpdate.setText(org.lwjgl.opengl.qd.break_(""));
                } else {
                    toUpdate.setText(Double.toString(idx * 0.5));
                }
            }
        }, ARBTextureBufferObject.break_(""), NVConditionalRender.break_(""), true);
        // Restores both sliders from their stored integers when the reset button reruns the tasks.
        this.pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                reactionSlider.setValue(SettingsStore.getInt(PieceSettingsScreen.this.settings.prefix + org.lwjgl.opengl.pc.break__2("")));
                levelSlider.setValue(SettingsStore.getInt(PieceSettingsScreen.this.settings.prefix + StringLookupException.resolveName("")));
            }
        });
        final ContainerNode btnBox = new ContainerNode(new RowLayout(3, 0.1f, 0.0f));
        // Removes the listed entries from the settings store before the refresh loop runs.
        final Button2 resetBtn = new Button2(ARBTextureBufferObject.break_(""), new Listener() {
            @Override
            public void handle(final Component sender) {
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + NVPointSprite.break_(""));
                SettingsStore.remove(PieceSettingsScreen.this.settings.prefix + Sc.break__10(""));
                // refresh every control from the now-reset settings
                for (final Object pendingTask : PieceSettingsScreen.this.pendingTasks) {
                    ((Runnable) pendingTask).run();
                }
            }
        });
        btnBox.add(resetBtn);
        // Adds a KeyTestPopup built from this screen's Key as a new block on the canvas.
        btnBox.add(this.saveButton = new Button2(NVConditionalRender.break_(""), new Listener() {
            @Override
            public void handle(final Component sender) {
                PieceSettingsScreen.getCanvas(PieceSettingsScreen.this).addBlock(new KeyTestPopup(PieceSettingsScreen.getSettings(PieceSettingsScreen.this)));
            }
        }));
        // Drops this screen's block from the canvas; getScreen returns the same canvas field as
        // getCanvas.
        btnBox.add(this.backButton = new Button2(ARBTextureBufferObject.break_(""), new Listener() {
            @Override
            public void handle(final Component sender) {
                getScreen(PieceSettingsScreen.this).dropBlock(PieceSettingsScreen.this);
            }
        }));
        final ContainerNode keysBox = new ContainerNode(new RowLayout(7, 0.3f, 0.0f));
        // Builds seven rows in order, the first for OShape with no rotation key and the other six
        // each with its own key and rotation key, then joins their button pairs into one
        // 14-element array whose entries 1, 3, ... 13 hold the rotation buttons (null for the
        // OShape row).
        final Button2[] btns = GeneralUtils.concatArrays(this.buildRow(keysBox, this.settings.prefix + NVConditionalRender.break_(""), null, new OShape()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new LineShape()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new Tetromino()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new JShape()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new SShape()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new ZShape()), this.buildRow(keysBox, this.settings.prefix + ARBTextureBufferObject.break_(""), this.settings.prefix + NVConditionalRender.break_(""), new TShape()));
        // Four rows of 14 components each: the piece buttons; the reaction slider over the first
        // seven columns and the level slider over the last seven; reset, saveButton, then
        // backButton in every remaining column; and the piece buttons again.
        EventRouter.linkCells(new Component[][] { btns, { reactionSlider, reactionSlider, reactionSlider, reactionSlider, reactionSlider, reactionSlider, reactionSlider, levelSlider, levelSlider, levelSlider, levelSlider, levelSlider, levelSlider, levelSlider }, { resetBtn, this.saveButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton, this.backButton }, btns });
        final ContainerNode compound = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1f));
        compound.add(new TextLabel(ARBTextureBufferObject.break_("")));
        compound.addChild(new PaddedWidget(keysBox, 1.0f, 0.0f, 0.0f, 0.0f), Anchor.START);
        compound.add(new Position(0.0f, 0.5f));
        compound.add(new TextLabel(NVConditionalRender.break_("")));
        compound.addChild(new PaddedWidget(dropdownRow, 1.0f, 0.0f, 0.0f, 0.0f), Anchor.START);
        compound.addChild(new PaddedWidget(btnBox, 0.0f, 0.5f, 0.0f, 0.0f), Anchor.END);
        this.add(LayoutFactory.wrapInFrame(new PaddedWidget(compound, 2.0f, 0.0f)));
    }
    
    /**
     * Static entry point to layoutRow for code outside the instance.
     */
    public static void refreshRow(final PieceSettingsScreen screen, final BoardGrid grid, final Shape2 shape, final String altKey) {
        screen.layoutRow(grid, shape, altKey);
    }
    
    @Override
    public boolean navigateByKey(final Component sender, final int chCode, final char ch) {
        // Key code 1 drops this screen; every key returns true and so is reported as handled.
        if (chCode == 1) {
            this.canvas.dropBlock(this);
        }
        return true;
    }
    
    /**
     * Draws into grid a copy of shape whose fill value is the count PieceStats reports for that
     * shape under these settings, rotated by the stored count.
     */
    private void layoutRow(final BoardGrid grid, final Shape2 shape, final String altKey) {
        final Shape2 copy = shape.copyType();
        copy.setFillValue(PieceStats.fromSnapshot(this.settings).countOf(shape));
        if (altKey != null) {
            // apply the stored number of rotation steps
            for (int i = 0; i < SettingsStore.getInt(altKey); ++i) {
                // A stored count of 2 rotates twice; with altKey null, as for the OShape row, no
                // rotation is applied.
                copy.rotate();
            }
        }
        // Shift on each axis is (4 - rows) / 2: a 2-row stamp shifts by 1.0, a 3-row stamp by 0.5,
        // a 4-row stamp by 0.
        grid.setStamp(copy.cells);
        // centre the shape inside the 4x4 grid
        grid.setShift((4 - copy.cells.length) / 2.0f, (4 - copy.cells.length) / 2.0f);
    }
    
    public static GameScreen getScreen(final PieceSettingsScreen screen) {
        return screen.canvas;
    }
    
    public PieceSettingsScreen(final Key settings) {
        this.settings = settings;
    }
    
    public static Key getSettings(final PieceSettingsScreen screen) {
        return screen.settings;
    }
    
    public static List getPendingTasks(final PieceSettingsScreen screen) {
        return screen.pendingTasks;
    }
}
