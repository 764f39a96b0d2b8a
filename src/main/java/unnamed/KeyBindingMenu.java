/*
 * Settings screen with two control-scheme sections, each a text slot plus a grid of key buttons,
 * then a display section and a sound section; the display section is added only outside applet
 * mode. onActivate builds the sections in order. bindings maps each scheme to its slot widget in
 * insertion order, and bindingEntries maps every settings key name to its KeyBindingEntry so
 * duplicates can be cleared. onConfirm requires every slot to be non-empty, writes the slots to
 * settings, moves to the main menu and saves. applyAndClose changes the display mode and may ask
 * for confirmation through a timed panel before storing the display switches.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torviria.cultris.Cultris;

import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Sc;

public final class KeyBindingMenu extends SelectionScreen {
    /**
     * The LinkedHashMap keeps insertion order, ARROWS then WASD. A value's position therefore
     * equals the item index it was added under in onActivate, which onConfirm relies on.
     */
    private HashMap bindings = new LinkedHashMap();
    /**
     * Keyed by settings key name and filled by each KeyBindingEntry constructor. It is
     * package-private because KeyBindingPressListener reads it.
     */
    HashMap bindingEntries = new HashMap();
    private Slider resolutionSlider;
    private RadioButton windowedOption;

    @Override
    public void onConfirm() {
        // Stops at the first scheme whose slot text is empty, selects that item, shows a message
        // panel and returns without writing or saving anything.
        int i = 0;
        while (i < this.bindings.size()) {
            // The values array is rebuilt on each pass and follows insertion order, so i = 1 is
            // the WASD slot.
            if (((SlotWidget) this.bindings.values().toArray(new SlotWidget[0])[i]).getValue().equals("")) {
                setSelectedIndex(i);
                this.canvas.createTile(UiLayer.PANEL, NVShaderBufferLoad.break__2(""));
                return;
            }
            i++;
        }
        // Each slot's text is stored under its scheme's prefix joined with a fixed suffix.
        Iterator iterator = this.bindings.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SettingsStore.setString(((Key) entry.getKey()).prefix + StringLookupException.resolveName(""), ((SlotWidget) entry.getValue()).getValue());
        }
        // In applet mode buildDisplayOptions never ran, so windowedOption and resolutionSlider are
        // null and applyAndClose cannot be used.
        if (Cultris.inApplet) {
            this.canvas.replaceBlockDefault(this, new MainMenu());
        } else {
            applyAndClose(new MainMenu());
        }
        // save runs right after the switch is requested. When applyAndClose opens its timed
        // prompt, updateSwitches runs later, from that prompt's listener.
        SettingsStore.save();
    }

    /**
     * Builds the display section: two radio options, a resolution slider over the available
     * display modes, a checkbox written to settings on each change, and an apply button.
     */
    private ContainerNode buildDisplayOptions() {
        this.windowedOption = new RadioButton(NVShaderBufferLoad.break__2(""));
        final DisplayMode[] displayModes = GameScreen.getDisplayModes();
        final RadioButton toggle = new RadioButton(StringLookupException.resolveName(""));
        ContainerNode container = new ContainerNode(new SplitLayout());
        // The range is 0 to length - 1, one step per display mode, so with 5 modes the indices are
        // 0 to 4. The formatter ignores an index past the array and leaves the label unchanged.
        this.resolutionSlider = SliderBuilder.buildSlider(container, NVShaderBufferLoad.break__2(""), 0, displayModes.length - 1, StringLookupException.resolveName(""), new LabelFormatter() {
            public void format(int index, TextLabel label) {
                if (index < displayModes.length) {
                    label.setText(displayModes[index].getWidth() + Sc.break__10("") + displayModes[index].getHeight());
                }
            }
        }, null, null, false);
        // Moving the slider selects the toggle option, so picking a resolution also picks that
        // option.
        this.resolutionSlider.addListener(new Listener() {
            public void handle(Component c) {
                toggle.select();
            }
        });
        // Starts disabled; the toggle listener enables it only while toggle is checked.
        this.resolutionSlider.setEnabled(false);
        toggle.addToggleListener(new Listener() {
            public void handle(Component c) {
                KeyBindingMenu.this.resolutionSlider.setEnabled(toggle.isChecked());
            }
        });
        // Apply passes a null callback, so the display settings are applied while this screen
        // stays open.
        Button2 okButton = new Button2(NVShaderBufferLoad.break__2(""), new Listener() {
            public void handle(Component c) {
                KeyBindingMenu.this.applyAndClose(null);
            }
        });
        // The initial state is whether the stored int is nonzero. Each change writes 1 or 0 at
        // once, without waiting for confirmation.
        final CheckBox checkBox = new CheckBox(StringLookupException.resolveName(""), SettingsStore.getInt(NVShaderBufferLoad.break__2("")) != 0, Alignment.LEFT);
        checkBox.addListener(new Listener() {
            public void handle(Component c) {
                String buf = org.lwjgl.opengl.gC.break__3("");
                SettingsStore.setInt(buf, checkBox.isChecked() ? 1 : 0);
            }
        });
        EventRouter.linkCells(new Component[][]{new Component[]{this.windowedOption}, new Component[]{toggle}, new Component[]{this.resolutionSlider}, new Component[]{checkBox}, new Component[]{okButton}, new Component[]{this.windowedOption}});
        ContainerNode content = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.2f));
        content.add(this.windowedOption);
        content.add(toggle);
        content.addChild(new PaddedWidget(container, 2.0f, 0.0f, 4.0f, 0.3f), Anchor.CENTER);
        content.addChild(new TextLabel(StringLookupException.resolveName("")), Anchor.CENTER);
        content.addChild(new PaddedWidget(checkBox, 2.0f, 0.0f, 4.0f, 0.0f), Anchor.CENTER);
        content.addChild(new PaddedWidget(okButton, 0.15f), Anchor.END);
        // A nonzero stored switch selects toggle; zero selects windowedOption.
        if (SettingsStore.getInt(NVShaderBufferLoad.break__2("")) != 0) {
            toggle.select();
        } else {
            this.windowedOption.select();
        }
        return new PaddedWidget(content, 0.15f);
    }

    /**
     * Builds the sound section with three scaled sliders, each ranging from 0 to 9. The first two
     * play a sound effect on every change; the third has no listener.
     */
    private ContainerNode buildFooter() {
        ContainerNode footer = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.2f));
        ContainerNode slidersColumn = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.7f));
        final Slider music = SliderBuilder.buildScaledSlider(slidersColumn, StringLookupException.resolveName(""), 0, 9, 1.0d, NVShaderBufferLoad.break__2(""), null, null, true);
        music.addListener(new Listener() {
            public void handle(Component c) {
                MusicPlayer.playEffect(SoundKey.SOUND_3, 1.0f);
            }
        });
        final Slider sfx = SliderBuilder.buildScaledSlider(slidersColumn, StringLookupException.resolveName(""), 0, 9, 1.0d, NVShaderBufferLoad.break__2(""), null, null, true);
        sfx.addListener(new Listener() {
            public void handle(Component c) {
                MusicPlayer.playEffect(SoundKey.SOUND_14, 1.0f);
            }
        });
        final Slider ambience = SliderBuilder.buildScaledSlider(slidersColumn, StringLookupException.resolveName(""), 0, 9, 1.0d, NVShaderBufferLoad.break__2(""), null, null, true);
        footer.add(new PaddedWidget(new TextLabel(StringLookupException.resolveName("")), 0.15f));
        footer.add(new PaddedWidget(slidersColumn, 2.0f, 0.0f, 4.0f, 1.0f));
        EventRouter.linkCells(new Component[][]{new Component[]{music}, new Component[]{sfx}, new Component[]{ambience}, new Component[]{music}});
        return footer;
    }

    /**
     * Stores 0 when windowedOption is checked and 1 otherwise, plus the slider's mode index. It is
     * called only from applyAndClose.
     */
    private void updateSwitches() {
        SettingsStore.setInt(NVShaderBufferLoad.break__2(""), this.windowedOption.isChecked() ? 0 : 1);
        SettingsStore.setInt(StringLookupException.resolveName(""), this.resolutionSlider.getValue());
    }

    /**
     * Items must be added in this order: the two binding rows come first, in the same order as
     * their insertion into bindings, because onConfirm uses a map position as the item index.
     */
    @Override
    public void onActivate() {
        super.build(NVShaderBufferLoad.break__2(""));
        addItem(StringLookupException.resolveName(""), buildBindingRow(Key.ARROWS));
        addItem(NVShaderBufferLoad.break__2(""), buildBindingRow(Key.WASD));
        if (!Cultris.inApplet) {
            addItem(StringLookupException.resolveName(""), buildDisplayOptions());
        }
        addItem(NVShaderBufferLoad.break__2(""), buildFooter());
    }

    public KeyBindingMenu() {
        super(KeyBindingMenu.class);
    }

    /**
     * Builds one scheme's section: a text slot filled from settings, seven key entries whose
     * settings names start with the scheme prefix, an eighth entry only for ARROWS, and a button
     * that opens PieceSettingsScreen for the scheme.
     */
    private ContainerNode buildBindingRow(final Key key) {
        // recomputeBounds is overridden so that, whenever it is called, the owner's child is set
        // to this scheme's slot widget.
        ContainerNode container = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.15f)) {
            @Override
            public void recomputeBounds() {
                getOwner().setChild((Component) KeyBindingMenu.this.bindings.get(key));
            }
        };
        // The slot must be in bindings before the lookups below. Its width is 7.7 times its font
        // scale.
        this.bindings.put(key, new SlotWidget());
        ((SlotWidget) this.bindings.get(key)).setWidth(((SlotWidget) this.bindings.get(key)).getFontScale() * 7.7f);
        ((SlotWidget) this.bindings.get(key)).setText(SettingsStore.getStringFor(key));
        ContainerNode bar = new ContainerNode(new SplitLayout());
        bar.addChild(new PaddedWidget(new TextLabel(StringLookupException.resolveName("")), 0.0f, 0.0f, 0.3f, 0.0f), SplitLayout.MARGIN_TAG);
        bar.add((Component) this.bindings.get(key));
        ContainerNode options = new ContainerNode(new RowLayout(3, 0.1f, 0.1f));
        // Each KeyBindingEntry adds its own row to options and registers itself in bindingEntries.
        // Only its button is kept here, for the navigation grid.
        Button2 up = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        options.add(new Position());
        Button2 left = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        Button2 right = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        options.add(new Position());
        Button2 middle1 = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        Button2 lock = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        options.add(new Position());
        Button2 middle2 = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        Button2 drop = new KeyBindingEntry(this, options, key.prefix + NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        options.add(new Position());
        // The options grid has three columns and receives twelve cells, four rows of three. For
        // WASD a blank Position takes the place of the eighth entry, so the grid stays complete.
        Button2 debug = null;
        if (key == Key.ARROWS) {
            // Unlike the other entries, this settings name carries no scheme prefix.
            debug = new KeyBindingEntry(this, options, NVShaderBufferLoad.break__2(""), StringLookupException.resolveName("")).keyButton;
        } else {
            options.add(new Position());
        }
        Button2 reset = new Button2(NVShaderBufferLoad.break__2(""), new Listener() {
            public void handle(Component c) {
                KeyBindingMenu.this.canvas.addBlock(new PieceSettingsScreen(key));
            }
        });
        container.addChild(new PaddedWidget(bar, 0.15f), Anchor.CENTER);
        container.addChild(new PaddedWidget(options, 0.15f), Anchor.CENTER);
        container.addChild(new PaddedWidget(reset, 0.15f), Anchor.END);
        // Buttons are linked two per row in display order, with the slot as the first and last
        // row. When debug is null, reset stands in its place.
        EventRouter.linkCells(new Component[][]{new Component[]{(Component) this.bindings.get(key), (Component) this.bindings.get(key)}, new Component[]{up, left}, new Component[]{right, middle1}, new Component[]{lock, middle2}, new Component[]{drop, debug != null ? debug : reset}, new Component[]{reset, reset}, new Component[]{(Component) this.bindings.get(key), (Component) this.bindings.get(key)}});
        return container;
    }

    /**
     * A null callback means the screen stays open after the display change.
     */
    private void applyAndClose(final AnimatedPanel callback) {
        // When windowed is checked, the || skips setScreenMode entirely. The timed prompt is used
        // only when windowed is unchecked and setScreenMode returns true.
        if (windowedOption.isChecked() || !this.canvas.setScreenMode(true, this.resolutionSlider.getValue(), 1)) {
            updateSwitches();
            this.canvas.setupDisplay();
            if (callback != null) {
                this.canvas.replaceBlockDefault(this, callback);
            }
            return;
        }
        // The listener first releases the panel. If the timer finished or computeState is nonzero,
        // only setupDisplay runs and the stored switches keep their old values. If computeState is
        // 0 before time runs out, the switches are stored first.
        this.canvas.createTimedTile(UiLayer.PANEL, StringLookupException.resolveName(""), SelectionPanel.defaultOptions, new Listener() {
            public void handle(Component c) {
                KeyBindingMenu.this.canvas.releaseTile((SelectionPanel) c);
                if (((TimedSelectionPanel) c).isFinished() || ((SelectionPanel) c).computeState() != 0) {
                    KeyBindingMenu.this.canvas.setupDisplay();
                    if (callback != null) {
                        KeyBindingMenu.this.canvas.replaceBlockDefault(KeyBindingMenu.this, callback);
                        return;
                    }
                    return;
                }
                KeyBindingMenu.this.updateSwitches();
                KeyBindingMenu.this.canvas.setupDisplay();
                if (callback != null) {
                    KeyBindingMenu.this.canvas.replaceBlockDefault(KeyBindingMenu.this, callback);
                }
            }
        }, 14.0f);
    }
}
