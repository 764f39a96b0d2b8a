/*
 * Runs the main menu with four views: a settings view with a server list and a preview board, a
 * task-group view, a main view with a background layer and an entry list, and a join form.
 * onActivate builds the views, then either waits for a login popup or registers with
 * Registry.instance at once. showServer then fills the lists for the current server. Registry
 * pushes later changes through accept, and the connect paths stop the preview first, open a
 * waiting dialog and release it in their callback. Listener classes reach private state through
 * the static accessors, and onTick writes the join-form choices back to SettingsStore.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Main navigation screen: hub, server browser, settings.
 */
public final class MenuScreen extends SelectionScreen implements PayloadAcceptor {

    public MenuScreen() {
        super(MenuScreen.class);
    }

    /**
     * Shows the selected server's entry count, or fixed text when no server is selected or the
     * count is 0.
     */
    private TextLabel statusLabel;
    /**
     * Address field of the join form. Its text is the address that joinServer receives, and
     * updateHeader overwrites it.
     */
    private SlotWidget scrollPane;
    private ContainerNode mainPanel;
    private ContainerNode toolbarPanel;
    /**
     * Server list. Picking an entry goes through setPendingConnection.
     */
    private RadialMenu serverList;
    /**
     * Server record set by showServer. The connect paths, the player list and onConfirm all read
     * it, so they rely on showServer having run.
     */
    private Unit currentServer;
    /**
     * Preview board. stopTimers resets it and a successful connectToServer fills it.
     */
    private MatchView settingsPanel;
    private Slider volumeSlider;
    private CheckBox fullscreenOption;
    /**
     * Last room previewed. setPendingConnection compares against it to detect a second pick of the
     * same room.
     */
    private GameRoom pendingConnection;

    /**
     * Index of the last picked task group button. It is static, so every instance shares it and it
     * outlives this screen.
     */
    private static int savedSliderValue;

    private SortableGrid entryList;
    private Button2 cmdButton;
    /**
     * Maps BlockRegistry keys to their radio buttons. Only buildMainPanel fills it.
     */
    private HashMap entryMap;
    /**
     * Set by onConfirm so that a disconnect pushed while leaving shows no message.
     */
    private boolean closing;
    private ContainerNode listPanel2;
    private Button2 joinButton;
    private ConsoleScreen backgroundLayer;
    /**
     * Group picked in the task-group view. The done button and a second pick of the same group
     * both start it.
     */
    private TaskGroup selectedEntry;
    /**
     * Animates the toolbar panel. It is null until onLayout runs, which is why callers check for
     * null before fadeTo.
     */
    private LayoutAnimator hintPanel;

    /**
     * Called with 0 to reset, and with the previewed room's entry count once a preview succeeds.
     */
    public void updateStatus(int price) {
        if (this.serverList.getSelectedEntry() == null) {

            this.statusLabel.setText(NVVideoCapture.break__2(""));
        } else {
            this.statusLabel.setText(price == 0 ? AMDDebugOutput.break__3("")
                    : price + "");
        }
    }

    /**
     * Hands the current server to the old board before replacing the board with an empty runner.
     * It then disables the join button until a new preview succeeds.
     */
    public void stopTimers() {
        if (settingsPanel != null) {
            this.settingsPanel.board.request(this.currentServer);
            this.settingsPanel.replaceBoard(new MatchRunner(new BasePanel()));
        }
        if (cmdButton != null) {
            cmdButton.setEnabled(false);
        }
    }

    private void showServer(Unit server) {
        this.currentServer = server;

        // The player list view is added only when the server has an index.
        if (!this.currentServer.hasNoIndex()) {
            this.addItem(NVVideoCapture.break__2(""), buildPlayerList());
        }

        this.updateHeader();

        // Fills the server list from every room the registry holds by name, then recomputes its
        // bounds.
        for (Object entry : Registry.instance.getByName().values()) {
            this.serverList.putEntry((ClientRoom) entry);
        }

        // After the bounds update, the button at savedSliderValue gets a mouse move so it takes
        // the hover state. That index must be valid for the group list.
        this.serverList.recomputeBounds();

        ((HoverButton) this.listPanel2.children.get(savedSliderValue)).onMouseMove(0.0F, 0.0F);

        // Reports the current server with no group chosen.
        Registry.instance.send(new PlayerRecord(this.currentServer, null));
    }

    private void refreshEntries() {
        // Keeps the selection across the rebuild by selecting the same object again afterwards.
        Object selected = this.entryList.getSelected();
        this.entryList.clear();

        for (Object item : Registry.instance.getEntries()) {
            Unit unit = (Unit) item;
            this.entryList.addRow(unit, new FontSprite(unit.label, 0.29F, 0.29F), unit.name);
        }

        this.entryList.select(selected);
        this.entryList.refresh();
    }

    private void updateHeader() {
        this.scrollPane.setText(Registry.instance.describe(Key.ARROWS) + NVVideoCapture.break__2(""));
    }

    private Button2 createEntryButton(final int axis) {
        // An id of 0 means no target, so callers get null instead of a button.
        if (axis == 0) {
            return null;
        } else {
            Button2 button = new Button2(new SoftTriangleIcon(0.15F, 0.15F) {
                @Override
                public void doRender(boolean clicked, float mouseX) {
                    // Shifts the icon up 0.08 for drawing and back afterwards, so later drawing
                    // sees the matrix unchanged.
                    GL11.glTranslatef(0.0F, 0.08F, 0.0F);
                    super.doRender(clicked, mouseX);
                    GL11.glTranslatef(0.0F, -0.08F, 0.0F);
                }
            }, 0.18F, 0.27F, false);
            button.addListener2(new Listener() {
                public void handle(Component b) {
                    // Opens the replay for the id captured when the button was created.
                    ReplayScreen.openReplay(canvas, axis);
                }
            });
            button.setSize(0.25F, 0.25F);
            return button;
        }
    }

    private ContainerNode buildMainPanel() {
        RowLayout rowLayout = new RowLayout(7, 0.1F, 0.4F);
        ContainerNode content = new ContainerNode(rowLayout);
        content.add(new TextLabel(AMDDebugOutput.break__3("")));
        this.scrollPane = new SlotWidget("");
        this.scrollPane.setWidth(5.0F);
        this.updateHeader();

        content.addChild(this.scrollPane, 6);
        content.add(new TextLabel(NVVideoCapture.break__2(""), Alignment.HEADER));

        RowLayout optionLayout = new RowLayout(1, 0.0F, 0.2F);
        ContainerNode optionPanel = new ContainerNode(optionLayout);
        // Creates one radio button per BlockRegistry label, keyed by the same key that
        // ConnectHandler and onTick read back.
        this.entryMap = new HashMap();

        for (Object item : BlockRegistry.labels.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            this.entryMap.put(entry.getKey(), new RadioButton((String) entry.getValue()));
            optionPanel.add((Component) this.entryMap.get(entry.getKey()));
        }

        // A stored key with no button makes get return null and select throw, so the first button
        // in map order is chosen instead. This needs at least one label, since next on an empty
        // map throws.
        try {
            ((RadioButton) this.entryMap.get(SettingsStore.getInt(AMDDebugOutput.break__3("")))).select();
        } catch (NullPointerException e) {
            ((RadioButton) this.entryMap.values().iterator().next()).select();
        }

        content.addChild(optionPanel, 6);
        content.add(new TextLabel(NVVideoCapture.break__2(""), Alignment.HEADER));

        this.volumeSlider = new Slider(11);
        final TextLabel volumeLabel = new TextLabel();
        this.volumeSlider.addListener(new Listener() {
            public void handle(Component b5) {
                // The top step shows fixed text. Every other step shows 10 times the value plus
                // 50, the same mapping ConnectHandler uses.
                if (volumeSlider.getValue() == volumeSlider.getMax()) {
                    volumeLabel.setText(NVGpuProgram4.break__2(""));
                } else {
                    volumeLabel.setText(new StringBuilder().insert(0, "").append((volumeSlider.getValue() * 10) + 50).toString());
                }

            }
        });
        this.volumeSlider.setValue(0);
        this.volumeSlider.setValue(1);

        // Reverses the step mapping with integer division: a stored 80 gives step 3, and so does
        // 85.
        if (SettingsStore.getInt(AMDDebugOutput.break__3("")) == Integer.MAX_VALUE) {
            this.volumeSlider.setValue(this.volumeSlider.getMax());
        } else {
            this.volumeSlider.setValue((SettingsStore.getInt(NVVideoCapture.break__2("")) - 50) / 10);
        }

        content.addChild(this.volumeSlider, 3);
        content.addChild(new PaddedWidget(volumeLabel, 0.2F, 0.0F, 0.0F, 0.0F), 3);
        this.fullscreenOption = new CheckBox(AMDDebugOutput.break__3(""),
                SettingsStore.getInt(NVVideoCapture.break__2("")) != 0, Alignment.DEFAULT);
        content.addChild(new Position(), 1);

        content.add(this.fullscreenOption);

        content.addChild(new Position(), 5);
        content.addChild(new Position(), 6);
        this.joinButton = new Button2(AMDDebugOutput.break__3(""), new ConnectHandler(this));
        content.add(this.joinButton);

        // keyboard navigation order, one component per row
        Component[][] grid = new Component[5 + this.entryMap.size()][1];
        // Rows run: address field, each radio button in entryMap order, slider, checkbox, join
        // button, then the address field again so navigation wraps round. With three options the
        // grid has 8 rows.
        grid[0][0] = this.scrollPane;
        int row = 0;
        Iterator options = this.entryMap.values().iterator();

        while (options.hasNext()) {
            RadioButton option = (RadioButton) options.next();
            grid[1 + row++][0] = option;
        }

        grid[1 + this.entryMap.size()][0] = this.volumeSlider;
        grid[2 + this.entryMap.size()][0] = this.fullscreenOption;
        grid[3 + this.entryMap.size()][0] = this.joinButton;
        grid[4 + this.entryMap.size()][0] = this.scrollPane;

        EventRouter.linkCells(grid);
        ContainerNode root = new ContainerNode(new SplitLayout());
        root.addChild(new PaddedWidget(content, 0.15F), SplitLayout.HEADER_TAG);
        return root;
    }

    /**
     * A null pick clears the preview. Picking the room already previewed while the join button is
     * enabled joins it. Any other room becomes the pending one and is previewed.
     */
    public void setPendingConnection(GameRoom conn) {
        if (conn == null) {
            this.stopTimers();

            this.updateStatus(0);

        } else if (this.pendingConnection == conn && this.cmdButton.isEnabled()) {
            this.connectDirect(conn);

        } else {
            this.pendingConnection = conn;

            this.connectToServer(conn);
        }
    }

    /**
     * Preview path: asks the room to enqueue with the flag true. On success the room becomes the
     * preview board and its entry count is shown.
     */
    public void connectToServer(final GameRoom scheduler) {
        this.stopTimers();

        final SelectionPanel panel = this.canvas.openDialog(UiLayer.RING,
                NVVideoCapture.break__2(""), SelectionPanel.emptyOptions);

        try {
            scheduler.enqueueWith(currentServer, true, null, new Callback2() {
                public void onEvent(Object session, KeyCodes error) {
                    this.onFailed((PlayerBoard) session, error);
                }

                public void onFailed(PlayerBoard session, KeyCodes error) {
                    canvas.releaseTile(panel);
                    // Error codes are mapped to user-facing text through PlatformConfig.keyNames.
                    MenuScreen.this.showMessage((String) PlatformConfig.keyNames.get(error), false);
                }

                public void onSucceeded(PlayerBoard session) {
                    canvas.releaseTile(panel);

                    MenuScreen.this.settingsPanel.replaceBoard(scheduler);
                    MenuScreen.this.cmdButton.setEnabled(true);
                    MenuScreen.this.updateStatus(scheduler.entries.size());
                }

                public void onResult(Object session) {
                    this.onSucceeded((PlayerBoard) session);
                }
            });

        } catch (Exception e) {
            // An exception thrown while enqueueing still releases the dialog and shows the
            // CLIENT_ERROR text, so a failure here does not leave the dialog open.
            e.printStackTrace();
            this.canvas.releaseTile(panel);
            MenuScreen.this.showMessage((String) PlatformConfig.keyNames.get(KeyCodes.CLIENT_ERROR), false);
        }
    }

    /**
     * Join path: the same request with the flag false. On success this screen is replaced by a
     * RoomScreen for the room.
     */
    public void connectDirect(final GameRoom scheduler) {
        this.stopTimers();

        final SelectionPanel panel = this.canvas.openDialog(UiLayer.RING,
                NVVideoCapture.break__2(""), SelectionPanel.emptyOptions);

        try {
            scheduler.enqueueWith(this.currentServer, false, null, new Callback2() {
                public void onSucceeded(PlayerBoard session) {
                    canvas.releaseTile(panel);
                    canvas.replaceBlockDefault(MenuScreen.this, new RoomScreen(currentServer, scheduler));
                }

                public void onResult(Object session) {
                    this.onSucceeded((PlayerBoard) session);
                }

                public void onEvent(Object session, KeyCodes error) {
                    this.onFailed((PlayerBoard) session, error);
                }

                public void onFailed(PlayerBoard teSession, KeyCodes error) {
                    canvas.releaseTile(panel);
                    MenuScreen.this.showMessage((String) PlatformConfig.keyNames.get(error), false);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            this.canvas.releaseTile(panel);
            this.showMessage((String) PlatformConfig.keyNames.get(KeyCodes.CLIENT_ERROR), false);

        }
    }

    private ContainerNode buildServerPanel() {
        final TextLabel descriptionLabel = new TextLabel("", Alignment.TITLE);
        final TextLabel taskEffectLabel = new TextLabel("", Alignment.BODY);

        // Shared with every EntrySelectHandler. It starts with five columns, and ConnectCallback
        // resets the columns for each reply.
        final SortableGrid list = new SortableGrid(new String[]{"", "", NVVideoCapture.break__2(""), AMDDebugOutput.break__3(""), ""},
                new CellKind[]{CellKind.TEXT, CellKind.ICON, CellKind.LABEL, CellKind.TEXT, CellKind.TEXT},
                0.25F, 10);

        // Icon shown while a group's request is pending. EntrySelectHandler sets its scale to 1
        // and ConnectCallback sets it back to 0.
        final ThemedControl icon = new ThemedControl(UiLayer.RING, 1.0F, 1.0F);

        ContainerNode listBox = new ContainerNode(new SplitLayout());
        // Kept in a field so onLayout can build the hint animator around it.
        this.toolbarPanel = LayoutFactory.fitContent(icon);
        listBox.add(this.toolbarPanel);
        listBox.add(list);

        list.setActivateListener(new Listener() {
            public void handle(Component b2) {
                Unit selected = (Unit) list.getSelected();
                // Activating the list with no row selected does nothing.
                if (selected != null) {
                    MenuBuilder.openMenu(canvas, selected, null);
                }

            }
        });

        final Button2 doneButton = new Button2(NVVideoCapture.break__2(""), new Listener() {
            public void handle(Component b2) {
                // Starts whatever group was picked last.
                MenuScreen.this.connectToEntry(MenuScreen.this.selectedEntry);
            }
        });

        this.listPanel2 = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1F));

        // Counts buttons from 0, so each handler's index equals its button's position in
        // listPanel2's children, which is what savedSliderValue indexes.
        int groupIndex = 0;

        for (Iterator groups = ChallengeTree.rootNodes.values().iterator(); groups.hasNext(); groupIndex++) {
            TaskGroup taskGroup = (TaskGroup) groups.next();
            this.listPanel2.addChild(new HoverButton(taskGroup.name, new EntrySelectHandler(this, groupIndex, taskGroup, descriptionLabel, taskEffectLabel, list, icon)), Anchor.FILL);
        }

        int i;
        // Each button links up to the previous button and right to the done button. The first
        // button has no up neighbour.
        for (i = 0; i < this.listPanel2.children.size(); ++i) {
            if (i > 0) {
                ((Component) this.listPanel2.children.get(i)).setUpNeighbor((Component) this.listPanel2.children.get(i - 1));
            }

            ((Component) this.listPanel2.children.get(i)).setRightNeighbor(doneButton);
        }

        ContainerNode labels = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1F));
        labels.addChild(descriptionLabel, Anchor.FILL);
        labels.addChild(taskEffectLabel, Anchor.FILL);
        ContainerNode details = new ContainerNode(new SplitLayout());
        details.addChild(labels, SplitLayout.CONTENT_TAG);
        details.addChild(LayoutFactory.row3(null, null, doneButton), SplitLayout.BODY_TAG);

        ContainerNode nav = new ContainerNode(new SplitLayout()) {
            @Override
            public void recomputeBounds() {
                // Instead of recomputing bounds, this view moves focus to the saved group button.
                MenuScreen.this.setChild((Component) MenuScreen.getListPanel(MenuScreen.this).children.get(MenuScreen.getSavedSliderValue()));
            }
        };
        ScrollView scrollPanel = new ScrollView(this.listPanel2);
        nav.addChild(new PaddedWidget(scrollPanel, 0.15F, 0.15F, 0.3F, 0.15F), SplitLayout.MARGIN_TAG);
        nav.addChild(new PaddedWidget(details, 0.15F, 0.15F, 0.15F, 0.15F), SplitLayout.CONTENT_TAG);

        nav.addChild(new PaddedWidget(listBox, 0.15F, 0.15F, 0.15F, 0.15F), SplitLayout.FOOTER_TAG);
        return nav;
    }

    @Override
    public boolean canAcceptAt(Component svcPanel, int maxLevel, char mode) {
        // Accepts only the key stored in settings. All other values return false.
        if (maxLevel == SettingsStore.getInt(AMDDebugOutput.break__3(""))) {
            return true;
        } else {
            if (this.getCurrentItem() == this.mainPanel) {
                // The listed values leave the background layer alone. Any other value while the
                // main view is showing makes the background layer recompute its bounds.
                switch (maxLevel) {
                    case 1:
                    case 15:
                    case 28:
                    case 57:
                    case 200:
                    case 203:
                    case 205:
                    case 208:
                        break;
                    default:

                        this.backgroundLayer.recomputeBounds();
                }
            }

            return false;
        }
    }

    @Override
    public boolean canAccept(Component svcPanel, int maxLevel) {
        // For the same stored key, brings up the main view, or selects item 0 if the main view is
        // already showing.
        if (maxLevel == SettingsStore.getInt(AMDDebugOutput.break__3(""))) {
            if (getCurrentItem() != this.mainPanel) {

                showItem(this.mainPanel);
            } else {
                this.setSelectedIndex(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Added or updated rooms are put into the server list, and removed rooms are taken out. A
     * disconnect releases all dialogs and, unless the screen is closing, shows a message that
     * leaves the menu when closed.
     */
    public void accept(Callback payload) {
        if (payload instanceof WrapperRecord) {
            WrapperRecord added = (WrapperRecord) payload;

            this.serverList.putEntry(added.inner);

        } else if (payload instanceof RoomUpdate) {
            RoomUpdate changed = (RoomUpdate) payload;
            this.serverList.putEntry(changed.node);

        } else if (payload instanceof NodeCallback) {
            NodeCallback removed = (NodeCallback) payload;

            this.serverList.removeEntry(removed.node);

        } else if (payload instanceof ListenerWrapper) {
            ListenerWrapper disconnect = (ListenerWrapper) payload;
            this.canvas.releaseAllTiles();
            if (!this.closing) {
                this.showMessage((String) PlatformConfig.keyNames.get(disconnect.handler), true);
            }

        } else if (payload instanceof SlotSpec) {
            SlotSpec notice;
            // Only incoming notices whose sender the registry contains open a message screen.
            if ((notice = (SlotSpec) payload).kind == SlotKind.INCOMING) {
                if (Registry.instance.contains(notice.second)) {
                    this.canvas.addBlock(new PlayerMessageScreen(notice.first, notice.label));
                }
            }
        } else if (payload instanceof ConditionalRecord) {
            // Both of these record kinds trigger the same entry list rebuild.
            this.refreshEntries();

        } else if (payload instanceof PieceSpec || payload instanceof ListEntry) {
            this.refreshEntries();
        }
    }

    public void joinServer(final String address, ActionSelector mode, boolean securePing, final boolean disableOnQuit, int adminState, int voiceState) {
        // A null or blank address skips the join and shows a message whose close returns focus to
        // the address field.
        if (address != null && !"".equals(address.trim())) {
            // With securePing set on a server that has no index, a prompt appears instead. Choice
            // 0 leaves fullscreen if it is active, then opens a link. Any other choice just closes
            // the prompt.
            if (securePing && this.currentServer.hasNoIndex()) {
                this.canvas.createTileFull(UiLayer.PANEL,
                        NVVideoCapture.break__2(""),
                        SelectionPanel.leftOptions, new Listener() {
                            public void handle(Component b) {
                                canvas.releaseTile((SelectionPanel) b);
                                switch (((SelectionPanel) b).computeState()) {
                                    case 0:
                                        boolean disablePing = Display.isFullscreen();
                                        if (disablePing) {
                                            canvas.releaseDisplay();
                                        }
                                        Sys.openURL(NVVideoCapture.break__2(""));
                                        return;
                                    default:
                                        return;
                                }

                            }
                        });
            } else {
                final SelectionPanel selection = this.canvas.openDialog(UiLayer.RING,
                        AMDDebugOutput.break__3(""), SelectionPanel.emptyOptions);

                // On success the new room is joined through connectDirect, which opens its own
                // dialog after this one is released. On failure the message includes the address.
                Registry.instance.openChannel(address, null, mode, securePing, disableOnQuit, adminState, voiceState, Registry.instance.findEntry(Key.ARROWS), new Callback2() {
                    public void onFailed(ClientRoom teSession, KeyCodes disconnectEvent) {
                        canvas.releaseTile(selection);
                        MenuScreen.this.showMessage(org.lwjgl.opengl.pc.break__2("") + address + org.lwjgl.opengl.N.break_(""), false);
                    }

                    public void onResult(Object teSession) {
                        this.onSucceeded((ClientRoom) teSession);
                    }

                    public void onSucceeded(ClientRoom teSession) {
                        canvas.releaseTile(selection);
                        MenuScreen.this.connectDirect(teSession);
                    }

                    public void onEvent(Object teSession, KeyCodes disconnectEvent) {
                        this.onFailed((ClientRoom) teSession, disconnectEvent);
                    }

                });
            }
        } else {
            this.canvas.createTileFull(UiLayer.PANEL, AMDDebugOutput.break__3(""), SelectionPanel.singleOptions, new Listener() {
                public void handle(Component b) {
                    canvas.releaseTile((SelectionPanel) b);
                    MenuScreen.this.setChild(scrollPane);
                }
            });
        }
    }

    /**
     * With quitOnClose set, dismissing the message also leaves the menu through onConfirm.
     */
    public void showMessage(String message, final boolean quitOnClose) {
        this.canvas.createTileFull(UiLayer.PANEL, message, SelectionPanel.singleOptions, new Listener() {
            public void handle(Component b) {
                canvas.releaseTile((SelectionPanel) b);

                if (quitOnClose) {
                    MenuScreen.this.onConfirm();
                }

            }
        });
    }

    @Override
    public void onConfirm() {
        // Set first so that disconnects pushed during shutdown are not reported.
        this.closing = true;
        this.stopTimers();

        if (this.currentServer != null) {
            // Registers the current server with a null value before switching to MainMenu.
            Registry.instance.register(this.currentServer, null);
        }

        this.canvas.replaceBlockDefault(this, new MainMenu());
    }

    @Override
    public void onTick() {
        // Shuts down the preview and unregisters this screen from Registry before saving the join
        // form.
        this.stopTimers();
        super.onTick();
        Registry.instance.removeEntry(this);

        // Each save is skipped when its control was never built. For the radio buttons, the
        // checked one's key is stored.
        if (this.entryMap != null) {
            for (Object item : this.entryMap.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (((RadioButton) entry.getValue()).isChecked()) {
                    SettingsStore.setInt(NVVideoCapture.break__2(""), (Integer) entry.getKey());
                }
            }
        }

        if (this.fullscreenOption != null) {
            SettingsStore.setInt(AMDDebugOutput.break__3(""), this.fullscreenOption.isChecked() ? 1 : 0);
        }

        if (this.volumeSlider != null) {
            int volume;
            // the slider's last step is stored as Integer.MAX_VALUE
            if ((volume = this.volumeSlider.getValue()) == this.volumeSlider.getMax()) {
                volume = Integer.MAX_VALUE;
            } else {
                volume = (volume * 10) + 50;
            }
            SettingsStore.setInt(NVVideoCapture.break__2(""), volume);
        }

    }

    private void connectToEntry(final TaskGroup entry) {
        this.stopTimers();

        // A server with no index gets a prompt. Choice 0 opens a link, leaving fullscreen first.
        // Choice 1 starts the group anyway. Other choices do nothing.
        if (this.currentServer.hasNoIndex()) {
            this.canvas.createTileFull(UiLayer.PANEL,
                    AMDDebugOutput.break__3(""),
                    SelectionPanel.firstOptions, new Listener() {
                        public void handle(Component b) {
                            canvas.releaseTile((SelectionPanel) b);
                            switch (((SelectionPanel) b).computeState()) {
                                case 0:
                                    boolean disablePing = Display.isFullscreen();
                                    if (disablePing) {
                                        canvas.releaseDisplay();
                                    }
                                    Sys.openURL(org.lwjgl.opengl.ab.break__2(""));
                                    return;
                                case 1:
                                    Registry.instance.send(new PlayerRecord(currentServer, entry));
                                    canvas.replaceBlockDefault(MenuScreen.this, new BattleScreen(currentServer, entry));
                                    return;
                                default:
                                    return;
                            }
                        }
                    });
        } else {
            // Reports the chosen group, then replaces this screen with a BattleScreen.
            Registry.instance.send(new PlayerRecord(this.currentServer, entry));
            this.canvas.replaceBlockDefault(this, new BattleScreen(this.currentServer, entry));
        }
    }

    @Override
    public void onActivate() {
        // Views are added in this order: settings, task groups, main, join form.
        super.build(AMDDebugOutput.break__3(""));

        this.addItem(NVVideoCapture.break__2(""), this.buildSettingsPanel());
        this.addItem(AMDDebugOutput.break__3(""), this.buildServerPanel());

        // Created before the main view, because that view's override calls its recomputeBounds.
        this.backgroundLayer = new GlobalLogPanel();

        this.entryList = new SortableGrid(new String[]{"", NVVideoCapture.break__2("")},
                new CellKind[]{CellKind.ICON, CellKind.LABEL},
                0.25F, 10);
        this.entryList.setActivateListener(new Listener() {
            public void handle(Component b) {
                MenuBuilder.openMenu(canvas, (Unit) entryList.getSelected(), null);
            }
        });
        // Fills the entry list now. Later registry pushes rebuild it through accept.
        this.refreshEntries();

        this.mainPanel = new ContainerNode(new SplitLayout()) {
            @Override
            public void recomputeBounds() {
                MenuScreen.this.backgroundLayer.recomputeBounds();
            }
        };
        this.mainPanel.addChild(this.backgroundLayer, SplitLayout.CONTENT_TAG);
        this.mainPanel.addChild(new PaddedWidget(this.entryList, 0.3F, 0.15F, 0.15F, 0.15F), SplitLayout.FOOTER_TAG);
        this.addItem(this.backgroundLayer.getPrompt(), this.mainPanel);
        this.addItem(AMDDebugOutput.break__3(""), this.buildMainPanel());

        // With no entry for Key.ARROWS, view 0 is shown behind a login popup. Cancelling leaves
        // the menu. Any other result registers and shows the server, which the else branch does at
        // once.
        if (Registry.instance.findEntry(Key.ARROWS) == null) {
            this.setSelectedIndex(0);

            LoginPopup screen = new LoginPopup(this, Key.ARROWS);
            screen.addListener(new ScreenAction() {
                public void onAction(ScreenEvent kind) {
                    if (kind == ScreenEvent.CANCELLED) {

                        MenuScreen.this.onConfirm();

                    } else {

                        Registry.instance.addEntry(MenuScreen.this, Phase.ACTIVE);

                        MenuScreen.this.showServer(((NetworkSession) Registry.instance).findEntry(Key.ARROWS));
                    }
                }
            });
            this.canvas.addBlock(screen);

        } else {

            Registry.instance.addEntry(this, Phase.ACTIVE);

            this.showServer(((NetworkSession) Registry.instance).findEntry(Key.ARROWS));
        }

    }

    private ContainerNode buildSettingsPanel() {
        // Starts with an empty board until a successful preview swaps in a room.
        this.settingsPanel = new MatchView(CombatMode.BOARD_ONLY, new MatchRunner(new BasePanel()));
        this.serverList = new RadialMenu();
        serverList.addListener(new Listener() {
            public void handle(Component b2) {
                MenuScreen.this.setPendingConnection(((RadialMenu) b2).getSelectedEntry());
            }
        });

        ContainerNode center = new ContainerNode(new SplitLayout());
        statusLabel = new TextLabel("");
        statusLabel.setScale2(0.24F);
        ContainerNode statusBox;
        (statusBox = new ContainerNode(new SizeLayout())).add(statusLabel);
        statusBox.add(this.settingsPanel);

        center.addChild(new PaddedWidget(new FramedPanel(statusBox, 0.0F, 0.0F, FrameStyle.SOLID, true, 0), 0.15F, 0.1F, 0.15F, 0.15F), SplitLayout.CONTENT_TAG);
        // Starts the status at the no-selection text while the server list is still empty.
        this.updateStatus(0);

        this.cmdButton = new Button2(AMDDebugOutput.break__3(""));
        this.cmdButton.addListener2(new Listener() {
            public void handle(Component b2) {

                // The join button ignores clicks while no server is selected.
                if (MenuScreen.this.serverList.getSelectedEntry() != null) {

                    MenuScreen.this.connectDirect(serverList.getSelectedEntry());
                }
            }
        });
        this.cmdButton.setEnabled(false);
        ContainerNode buttonRow = new ContainerNode(new SplitLayout());
        buttonRow.addChild(new PaddedWidget(this.cmdButton, 0.0F), SplitLayout.FOOTER_TAG);
        center.addChild(new PaddedWidget(buttonRow, 0.0F, 0.15F, 0.0F, 0.0F), SplitLayout.BODY_TAG);

        this.serverList.setRightNeighbor(this.cmdButton);
        ContainerNode root = new ContainerNode(new SplitLayout());
        root.addChild(new PaddedWidget(serverList, 0.15F, 0.15F, 0.3F, 0.15F), SplitLayout.MARGIN_TAG);
        root.addChild(new PaddedWidget(center, 0.15F, 0.15F, 0.15F, 0.15F), SplitLayout.CONTENT_TAG);

        return root;
    }

    private String describeMode(ScoreMetric state) {
        // Several metrics share one text. An unlisted metric throws RuntimeException, and that
        // also reaches ConnectCallback's column headers.
        switch (state) {
            case POINTS:
                return NVVideoCapture.break__2("");
            case COUNT:
            case COUNT_TOTAL:
                return AMDDebugOutput.break__3("");
            case DURATION:
                return NVVideoCapture.break__2("");
            case LEVEL:
            case LEVEL_MAX:
                return AMDDebugOutput.break__3("");
            case RATIO:
                return NVVideoCapture.break__2("");
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public void onLayout() {
        super.onLayout();
        // Reads toolbarPanel, so buildServerPanel must have run first for the animator to get a
        // panel.
        hintPanel = new LayoutAnimator(AnimationCurve.DEFAULT, toolbarPanel);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        if (this.settingsPanel != null) {
            // The preview board runs only while view 0 is showing.
            this.settingsPanel.setPaused(index != 0);
        }
    }

    private ContainerNode buildPlayerList() {
        BoxLayout layout = new BoxLayout(Direction.VERTICAL, 0.35F);
        ContainerNode rows = new ContainerNode(layout);
        // Starts with the server's own parts, then adds every enabled entry the server does not
        // own.
        final List<ConfigEntry> entryIndices = new ArrayList<>(this.currentServer.parts);

        for (Object item : EntryRegistry.entries) {
            ConfigEntry entry = (ConfigEntry) item;
            if (!this.currentServer.parts.contains(entry) && entry.enabled) {
                entryIndices.add(entry);
            }
        }

        // owned entries first (highest level first), then by category
        Collections.sort(entryIndices, new Comparator<ConfigEntry>() {
            @Override
            public int compare(ConfigEntry conf1_, ConfigEntry o2) {
                // For two owned entries at levels 5 and 3, with the level 5 entry first, o2.level
                // minus conf1_.level gives -2, so the level 5 entry stays ahead. Unowned pairs and
                // equal levels fall through to comparing category.
                boolean firstOwned = currentServer.parts.contains(conf1_);
                boolean secondOwned = currentServer.parts.contains(o2);
                if (firstOwned != secondOwned) {
                    return firstOwned ? -1 : 1;
                } else if (firstOwned && secondOwned && conf1_.level != o2.level) {
                    return o2.level - conf1_.level;
                } else {
                    return conf1_.category.compareTo(o2.category);
                }
            }
        });

        for (ConfigEntry config : entryIndices) {
            ContainerNode descPanel = new ContainerNode(new SplitLayout());
            descPanel.addChild(new TextLabel(config.category, Alignment.CAPTION), SplitLayout.HEADER_TAG);
            descPanel.addChild(new TextLabel(config.description, Alignment.DETAIL), SplitLayout.CONTENT_TAG);
            ContainerNode levelPanel = new ContainerNode(new SplitLayout());
            // Owned entries show their level number. Others show a fixed text.
            levelPanel.addChild(new TextLabel(this.currentServer.parts.contains(config) ?
                    config.level + "" : AMDDebugOutput.break__3(""), Alignment.VALUE), SplitLayout.CONTENT_TAG);
            levelPanel.addChild(new Position(2.4F, 0.0F), SplitLayout.HEADER_TAG);
            levelPanel.addChild(new Position(0.2F, 0.0F), SplitLayout.FOOTER_TAG);
            ContainerNode rowPanel;
            (rowPanel = new ContainerNode(new SplitLayout())).addChild(levelPanel, SplitLayout.MARGIN_TAG);
            rowPanel.addChild(descPanel, SplitLayout.CONTENT_TAG);
            rows.addChild(rowPanel, Anchor.FILL);
        }

        return new ScrollView(rows);
    }

    /**
     * These static accessors let ConnectHandler, EntrySelectHandler and ConnectCallback read and
     * change this screen's private state.
     */
    public static HashMap getEntryMap(MenuScreen menu) {
        return menu.entryMap;
    }

    public static Slider getVolumeSlider(MenuScreen menu) {
        return menu.volumeSlider;
    }

    public static SlotWidget getScrollPane(MenuScreen menu) {
        return menu.scrollPane;
    }

    public static CheckBox getFullscreenOption(MenuScreen menu) {
        return menu.fullscreenOption;
    }

    public static TaskGroup getSelectedGroup(MenuScreen menu) {
        return menu.selectedEntry;
    }

    /**
     * Returns the value it sets, as setSavedSliderValue does.
     */
    public static TaskGroup setSelectedGroup(MenuScreen menu, TaskGroup entry) {
        menu.selectedEntry = entry;
        return entry;
    }

    public static void connectToGroup(MenuScreen menu, TaskGroup entry) {
        menu.connectToEntry(entry);
    }

    public static ContainerNode getListPanel(MenuScreen menu) {
        return menu.listPanel2;
    }

    public static LayoutAnimator getHintPanel(MenuScreen menu) {
        return menu.hintPanel;
    }

    public static Unit getCurrentServer(MenuScreen menu) {
        return menu.currentServer;
    }

    public static int getSavedSliderValue() {
        return savedSliderValue;
    }

    public static int setSavedSliderValue(int value) {
        MenuScreen.savedSliderValue = value;
        return value;
    }

    public static String describeModeVia(MenuScreen menu, ScoreMetric state) {
        return menu.describeMode(state);
    }

    public static Button2 createLabel(MenuScreen menu, int id) {
        return menu.createEntryButton(id);
    }

}
