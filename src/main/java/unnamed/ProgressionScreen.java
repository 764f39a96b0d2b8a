/*
 * Builds a selection screen with three panels. The first is a tree of task groups whose nodes
 * start a BattleState and fill a detail area. The second is a practice setup with two sliders, a
 * checkbox and a radio list built from BlockRegistry.visibleNames. The third is a second such
 * radio list that starts practice with both Key.WASD and Key.ARROWS. Listeners write choices to
 * SettingsStore as they change, and onTick re-saves each list's checked button every tick.
 * selectedNode and lastSelectedNode, set while the tree is built, decide which tree node is handed
 * to setChild.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.lwjgl.opengl.Xc;
import org.lwjgl.opengl.yc;

public final class ProgressionScreen extends SelectionScreen {
    private static final String TREE_TAB_LABEL = Xc.break_("");
    /**
     * The node of the triggerable group that TaskGroup.registryByClass maps Key.ARROWS to; the
     * tree panel prefers it over lastSelectedNode.
     */
    private TreeNode selectedNode;
    private static final String MAIN_TAB_LABEL = yc.break_("");
    private TextLabel statusText;
    /**
     * The label of the triggerable group that TaskGroup.registry maps the key to; init animates
     * its padding on each call.
     */
    private LabelWidget pulseLabel;
    private TextLabel titleText;
    /**
     * Maps block id from BlockRegistry.visibleNames to its radio button on the third panel;
     * levelStates2 does the same for the practice panel.
     */
    private Map levelStates;
    /**
     * The deepest triggerable node whose group does not match the key; among equal depths, the
     * first one reached wins.
     */
    private TreeNode lastSelectedNode;
    private static final String LEVEL_TAB_LABEL = Xc.break_("");
    private Map levelStates2;

    @Override  // unnamed.SelectionScreen
    public void onActivate() {
        super.build(yc.break_(""));
        this.addItem(Xc.break_(""), this.buildTreePanel());
        this.addItem(yc.break_(""), this.buildMainPanel());
        this.addItem(Xc.break_(""), this.buildLevelPanel());
    }

    private ContainerNode buildTreePanel() {
        ContainerNode v0 = new ContainerNode(new SplitLayout());
        // The title and status labels must exist before addTaskNode runs, because it may call
        // updateStatusText, which writes both.
        this.titleText = new TextLabel("", Alignment.CENTER);
        this.statusText = new TextLabel("", Alignment.START);
        this.statusText.setAlign(Align.MIDDLE_LEFT);
        v0.addChild(this.titleText, SplitLayout.HEADER_TAG);
        v0.add(this.statusText);
        TreePanel v1 = new TreePanel();
        this.addTaskNode(Key.ARROWS, v1.getRoot(), ChallengeTree.startNode);
        ContainerNode v2 = new ContainerNode(new SplitLayout()) {
            @Override  // unnamed.ContainerNode
            public void recomputeBounds() {
                // Falls back to the deepest non-matching triggerable node; with neither node set,
                // nothing is passed to setChild.
                if(ProgressionScreen.this.selectedNode != null) {
                    ProgressionScreen.this.setChild(ProgressionScreen.this.selectedNode);
                    return;
                }

                if(ProgressionScreen.this.lastSelectedNode != null) {
                    ProgressionScreen.this.setChild(ProgressionScreen.this.lastSelectedNode);
                }
            }
        };

        // The tree goes in the margin slot, and the title and status go in the content slot.
        v2.addChild(new PaddedWidget(v1, 0.1f, 0.0f, 0.3f, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
        v2.addChild(v0, SplitLayout.CONTENT_TAG);
        return v2;
    }

    public ProgressionScreen() {
        super(ProgressionScreen.class);
    }

    @Override  // unnamed.SelectionScreen
    public void onTick() {
        super.onTick();
        // Both maps stay null until their panels are built. After that, the id of each checked
        // button is stored under its list's settings key every tick.
        if(this.levelStates2 != null) {
            Iterator v0 = this.levelStates2.entrySet().iterator();
            while(v0.hasNext()) {
                Object v3 = v0.next();
                Object v2 = ((Map.Entry)v3).getValue();
                if(!((RadioButton)v2).isChecked()) {
                    continue;
                }

                SettingsStore.setInt(yc.break_(""), ((Integer)((Map.Entry)v3).getKey()).intValue());
            }
        }

        if(this.levelStates != null) {
            Iterator v0_1 = this.levelStates.entrySet().iterator();
            while(v0_1.hasNext()) {
                Object v3_1 = v0_1.next();
                Object v2_1 = ((Map.Entry)v3_1).getValue();
                if(!((RadioButton)v2_1).isChecked()) {
                    continue;
                }

                SettingsStore.setInt(Xc.break_(""), ((Integer)((Map.Entry)v3_1).getKey()).intValue());
            }
        }
    }

    private ContainerNode buildMainPanel() {
        ContainerNode v0 = new ContainerNode(new RowLayout(7, 0.1f, 0.1f));
        // The checkbox starts checked when the stored setting is nonzero, and its listener writes
        // 1 or 0 back.
        CheckBox v1 = new CheckBox(yc.break_(""), SettingsStore.getInt(Xc.break_("")) != 0, Alignment.END);
        v1.addListener(new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg3) {
                String v2 = APPLEFlushBufferRange.break_("");
                int v0 = 0;
                if(v1.isChecked()) {
                    v0 = 1;
                }

                SettingsStore.setInt(v2, v0);
            }
        });

        TextLabel v3 = new TextLabel(yc.break_(""));
        v3.setAlign(Align.MIDDLE_RIGHT);
        // The range is 0 to 9. Each change shows the number in v3, stores it and relays out the
        // panel.
        Slider v4 = new Slider(0, 9, 16.0f);
        v4.addListener(new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg2) {
                v3.setText("" + v4.getValue());
                SettingsStore.setInt(EXTFramebufferBlit.break__2(""), v4.getValue());
                v0.relayout();
            }
        });

        v4.setValue(SettingsStore.getInt(Xc.break_("")));
        v0.add(new TextLabel(yc.break_("")));
        v0.addChild(v4, 4);
        v0.add(new PaddedWidget(v3, 0.2f, 0.0f, 0.0f, 0.0f));
        v0.add(new Position());
        v0.addChild(new Position(0.0f, 0.5f), 7);
        TextLabel v1_1 = new TextLabel("");
        // The range is 0 to 399, split into four bands of 100, each picking the caption shown
        // beside the slider.
        Slider v7 = new Slider(0, 399, 16.0f);
        Slider v8 = v7;
        v8.addListener(new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg2) {
                // Band 0 stores the value, relays out and returns itself; bands 1 to 3 reach the
                // same two calls after the switch, so each value is stored once. For example, 250
                // / 100 gives band 2.
                switch(v8.getValue() / 100) {
                    case 0: {
                        v1_1.setText(ARBTransposeMatrix.break__2(""));
                        SettingsStore.setInt(ARBTransposeMatrix.break__2(""), v8.getValue());
                        v0.relayout();
                        return;
                    }
                    case 1: {
                        v1_1.setText(EXTBindableUniform.break_(""));
                        break;
                    }
                    case 2: {
                        v1_1.setText(ARBTransposeMatrix.break__2(""));
                        break;
                    }
                    case 3: {
                        v1_1.setText(EXTBindableUniform.break_(""));
                        break;
                    }
                }

                SettingsStore.setInt(ARBTransposeMatrix.break__2(""), v8.getValue());
                v0.relayout();
            }
        });

        int v0_1 = SettingsStore.getInt(Xc.break_(""));
        // v7 and v8 are the same slider; moving it to 0, then 1, then the stored value makes it
        // change at least once before settling.
        v7.setValue(0);
        v8.setValue(1);
        v7.setValue(v0_1);
        v0.add(new TextLabel(yc.break_("")));
        v0.addChild(v8, 4);
        v0.add(new PaddedWidget(v1_1, 0.2f, 0.0f, 0.0f, 0.0f));
        v0.add(new Position());
        v0.add(new Position());
        v0.addChild(v1, 6);
        v0.addChild(new Position(0.0f, 0.5f), 7);
        ContainerNode v1_2 = new ContainerNode(new RowLayout(1, 0.0f, 0.2f));
        // The radio list assumes visibleNames is not empty, since the fallback below takes its
        // first button.
        this.levelStates2 = new HashMap();
        Iterator v3_1 = BlockRegistry.visibleNames.entrySet().iterator();
        while(v3_1.hasNext()) {
            Object v2_1 = v3_1.next();
            this.levelStates2.put(((Map.Entry)v2_1).getKey(), new RadioButton(((String)((Map.Entry)v2_1).getValue())));
            v1_2.add(((Component)this.levelStates2.get(((Map.Entry)v2_1).getKey())));
        }

        // Calling get with an id absent from the map returns null, so the NullPointerException
        // from select is what leads to the fallback.
        try {
            ((RadioButton)this.levelStates2.get(SettingsStore.getInt(Xc.break_("")))).select();
        }
        catch(NullPointerException v0_2) {
            // no stored choice: fall back to the first option
            ((RadioButton)this.levelStates2.values().iterator().next()).select();
        }

        TextLabel v6 = new TextLabel(yc.break_(""));
        v6.setAlign(Align.MIDDLE_LEFT);
        v0.add(v6);
        v0.addChild(v1_2, 4);
        // The id of the last checked entry goes to BlockRegistry.create; with none checked,
        // PracticeScreen receives null.
        Button2 v9 = new Button2(Xc.break_(""), new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg5) {
                ActionSelector v0 = null;
                Iterator v3 = ProgressionScreen.this.levelStates2.entrySet().iterator();
                while(v3.hasNext()) {
                    Object v2 = v3.next();
                    Object entryValue = ((Map.Entry)v2).getValue();
                    if(!((RadioButton)entryValue).isChecked()) {
                        continue;
                    }

                    v0 = BlockRegistry.create(((Integer)((Map.Entry)v2).getKey()).intValue());
                }

                // The second slider becomes a 0-to-1 curve: at 100 with a maximum of 399,
                // (100/399)^1.5 is about 0.125. The first slider's value and the checkbox pass
                // through unchanged.
                ProgressionScreen.this.canvas.replaceBlockDefault(ProgressionScreen.this, new PracticeScreen(v4.getValue(), ((float)Math.pow(((float)v8.getValue()) / v8.getMax(), 1.5)), v1.isChecked(), v0, Key.ARROWS));
            }
        });

        TextLabel v2_2 = new TextLabel(yc.break_(""));
        v2_2.setAlign(Align.MIDDLE_LEFT);
        v2_2.setWrap(true);
        // The rows for EventRouter.linkCells are: the first slider, the second slider, each radio,
        // the start button, then the first slider again. That makes exactly 4 + size rows.
        Component[][] v1_3 = new Component[4 + this.levelStates2.size()][1];
        v1_3[0][0] = v4;
        v1_3[1][0] = v8;
        int v4_1 = 0;
        Iterator v5 = this.levelStates2.values().iterator();
        while(v5.hasNext()) {
            v1_3[2 + v4_1][0] = ((Component)(((RadioButton)v5.next())));
            ++v4_1;
        }

        v1_3[2 + this.levelStates2.size()][0] = v9;
        v1_3[3 + this.levelStates2.size()][0] = v4;
        EventRouter.linkCells(v1_3);
        ContainerNode v4_2 = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1f)) {
            @Override  // unnamed.ContainerNode
            public void recomputeBounds() {
                // Always hands the start button to setChild.
                ProgressionScreen.this.setChild(v9);
            }
        };

        v4_2.addChild(new PaddedWidget(v2_2, 0.2f), Anchor.START);
        v4_2.addChild(new PaddedWidget(v0, 0.2f), Anchor.START);
        v4_2.addChild(new PaddedWidget(v9, 0.0f, 0.2f, 0.2f, 0.0f), Anchor.END);
        return v4_2;
    }

    @Override  // unnamed.SelectionScreen
    public void onConfirm() {
        this.canvas.replaceBlockDefault(this, new MainMenu());
    }

    private void addTaskNode(Key arg9, TreeNode arg10, TaskGroup arg11) {
        // A group that is not available for the key gets no node of its own. Each of its children
        // is configured on this same node instead, so the tree skips a level.
        if(!arg11.isAvailable(arg9)) {
            Iterator v0 = arg11.children.iterator();
            while(v0.hasNext()) {
                Object v2 = v0.next();
                this.addTaskNode(arg9, arg10, ((TaskGroup)v2));
            }

            return;
        }

        // Activating the node replaces this screen with a BattleState for the group.
        arg10.addListener(new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg6) {
                ProgressionScreen.this.canvas.replaceBlockDefault(ProgressionScreen.this, new BattleState(arg11));
            }
        });

        // This second listener refreshes the detail text, but only for groups that can trigger for
        // the key.
        arg10.addandtranslate(new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg4) {
                if(!arg11.canTrigger(arg9)) {
                    return;
                }

                ProgressionScreen.this.updateStatusText(arg11);
            }
        });

        if(arg11.canTrigger(arg9)) {
            String v0_1 = Xc.break_("");
            // Matching groups get another caption and extra padding and are never recorded as
            // lastSelectedNode. A deeper non-matching group replaces a shallower one.
            if(arg11.matches(arg9)) {
                v0_1 = yc.break_("");
            }
            else if(this.lastSelectedNode == null || this.lastSelectedNode.getDepth() < arg10.getDepth()) {
                this.lastSelectedNode = arg10;
            }

            LabelWidget v3 = new LabelWidget(v0_1, 0.0f, 0.0f);
            if(arg11.matches(arg9)) {
                v3.setPadding(1.0f, 1.0f, 0.1f, 1.0f);
            }

            // The group registered for the key gets the pulsing label and fills the detail text
            // right away.
            if(arg11 == TaskGroup.registry.get(arg9)) {
                this.pulseLabel = v3;
                this.updateStatusText(arg11);
            }

            arg10.addLabel(v3);
            if(arg11 == TaskGroup.registryByClass.get(Key.ARROWS)) {
                this.selectedNode = arg10;
            }
        }
        else {
            // Groups that cannot trigger get a fixed caption and a disabled node, but their
            // children are still added beneath it.
            LabelWidget v2 = new LabelWidget(Xc.break_(""), 0.0f, 0.0f);
            v2.setPadding(0.2f, 0.2f, 0.2f, 1.0f);
            arg10.addLabel(v2);
            arg10.setEnabled(false);
        }

        Iterator v9 = arg11.children.iterator();
        while(v9.hasNext()) {
            Object v0_2 = v9.next();
            this.addTaskNode(arg9, arg10.getChildContainer(), ((TaskGroup)v0_2));
        }
    }

    private ContainerNode buildLevelPanel() {
        ContainerNode v0 = new ContainerNode(new RowLayout(7, 0.1f, 0.4f));
        ContainerNode v1 = new ContainerNode(new RowLayout(1, 0.0f, 0.2f));
        // This is a separate map from levelStates2, which onTick saves under a different settings
        // key.
        this.levelStates = new HashMap();
        Iterator v2 = BlockRegistry.visibleNames.entrySet().iterator();
        while(v2.hasNext()) {
            Object v3 = v2.next();
            this.levelStates.put(((Map.Entry)v3).getKey(), new RadioButton(((String)((Map.Entry)v3).getValue())));
            v1.add(((Component)this.levelStates.get(((Map.Entry)v3).getKey())));
        }

        try {
            ((RadioButton)this.levelStates.get(SettingsStore.getInt(yc.break_("")))).select();
        }
        catch(NullPointerException v2_1) {
            // no stored choice: fall back to the first option
            ((RadioButton)this.levelStates.values().iterator().next()).select();
        }

        TextLabel v2_2 = new TextLabel(Xc.break_(""));
        v2_2.setAlign(Align.MIDDLE_LEFT);
        v0.add(v2_2);
        v0.addChild(v1, 6);
        Button2 v2_3 = new Button2(yc.break_(""), new Listener() {
            @Override  // unnamed.Listener
            public void handle(Component arg5) {
                ActionSelector v0 = null;
                Iterator v3 = ProgressionScreen.this.levelStates.entrySet().iterator();
                while(v3.hasNext()) {
                    Object v2 = v3.next();
                    Object entryValue = ((Map.Entry)v2).getValue();
                    if(!((RadioButton)entryValue).isChecked()) {
                        continue;
                    }

                    v0 = BlockRegistry.create(((Integer)((Map.Entry)v2).getKey()).intValue());
                }

                // Starts practice with 0 for both numeric options, false for the flag, and both
                // Key.WASD and Key.ARROWS.
                ProgressionScreen.this.canvas.replaceBlockDefault(ProgressionScreen.this, new PracticeScreen(0, 0f, false, v0, Key.WASD, Key.ARROWS));
            }
        });

        TextLabel v3 = new TextLabel(Xc.break_(""));
        v3.setAlign(Align.MIDDLE_LEFT);
        v3.setWrap(true);
        // The rows are each radio, the start button, then the first radio again, taken from the
        // same values iterator order, for 2 + size rows in all.
        Component[][] v4 = new Component[2 + this.levelStates.size()][1];
        int v1_1 = 0;
        Iterator v5 = this.levelStates.values().iterator();
        while(v5.hasNext()) {
            v4[v1_1][0] = ((Component)(((RadioButton)v5.next())));
            ++v1_1;
        }

        v4[0 + this.levelStates.size()][0] = v2_3;
        v4[1 + this.levelStates.size()][0] = ((Component)this.levelStates.values().iterator().next());
        EventRouter.linkCells(v4);
        ContainerNode v1_2 = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1f)) {
            @Override  // unnamed.ContainerNode
            public void recomputeBounds() {
                ProgressionScreen.this.setChild(v2_3);
            }
        };

        v1_2.addChild(new PaddedWidget(v3, 0.2f), Anchor.START);
        v1_2.addChild(new PaddedWidget(v0, 0.2f), Anchor.START);
        v1_2.addChild(new PaddedWidget(v2_3, 0.2f), Anchor.END);
        return v1_2;
    }

    @Override  // unnamed.SelectionScreen
    public void init() {
        super.init();
        if(this.pulseLabel != null) {
            // sin(t * 4) swings v0 between -0.4 and 0.4. The second padding therefore moves
            // between 0.6 and 1.4 and the third between 0.1 and 0.9, repeating every π/2 (about
            // 1.57) units of currentTimeSeconds.
            float v0 = 0.4f * ((float)Math.sin(GeneralUtils.currentTimeSeconds() * 4.0));
            this.pulseLabel.setPadding(1.0f, 1.0f + v0, 0.5f + v0, 1.0f);
        }
    }

    private void updateStatusText(TaskGroup arg6) {
        this.titleText.setText(yc.break_("") + arg6.name + Xc.break_(""));
        // Tier 0 shows a fixed string instead of the number. Requirements with a null label are
        // skipped, and every other label is followed by a fixed string.
        String v1 = yc.break_("") + ((arg6.tier == 0 ? ((Object)Xc.break_("")) : Integer.valueOf(arg6.tier))) + yc.break_("");
        Iterator v0 = arg6.allRequirements.iterator();
        while(true) {
            if(!v0.hasNext()) {
                break;
            }

            Object v2 = v0.next();
            if(((ConfigEntry)v2).label == null) {
                continue;
            }

            v1 = v1 + ((ConfigEntry)v2).label + Xc.break_("");
        }

        v1 += yc.break_("");
        // The group's description always comes last, after the requirement list.
        v1 += arg6.description;
        this.statusText.setText(v1);
    }
}
