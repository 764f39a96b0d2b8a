/*
 * Draws one player's board panel and keeps it in step with a PlayerBoard, which the constructor
 * subscribes it to as a listener. Board events copy the board, the current piece and its landing
 * position into a BoardGrid, play sound effects and pass ticks and refreshes to side widgets built
 * from the host's stage list. onAttach derives the layout unit scale4, which every position getter
 * needs. visitGoto switches the visuals per game state, and suspendDepth counts visitTry/visitNew
 * nesting to mute effects. doRender draws a dark backdrop whose strength is pulse, which init
 * eases toward 0 or 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.lwjgl.opengl.GL11;

public final class ControlPanel extends ContainerNode implements ElementListener, LayoutVisitor {
   private TextLabel caption;
   public PlayerBoard gameState;
   /**
    * Rate applied to pulse in init, scaled by TaskScheduler.timeStep: +2 after beginDrag, -3 after
    * endDrag, 0 at start.
    */
   private float pulseSpeed;
   public FontSprite background;
   /**
    * Layout unit in pixels, set by onAttach; it stays 0 until then, so the getters return bare hud
    * or panel coordinates before the first layout.
    */
   private float scale4;
   /**
    * Backdrop strength, kept in 0..1 by init.
    */
   private float pulse;
   public BoardGrid hud;
   /**
    * First team button created; recomputeBounds hands it to the owner while the state is CLEARING.
    */
   private Component firstButton;
   /**
    * Countdown end time: visitGoto sets it 2 seconds ahead on READY, and doRender counts down to
    * it.
    */
   public double timer;
   /**
    * Fade factor derived from scale4 in onAttach, shared by labels and widgets in doRender.
    */
   private float glow;
   /**
    * Nesting depth of visitTry/visitNew; while it is non-zero, effects are muted.
    */
   private int suspendDepth;
   /**
    * Holds the team picker row; it becomes a child only for KeyRepeatState in multi-round games.
    */
   private ContainerNode rootGroup;
   public float volume;
   private float alpha;
   private TextLabel headerLabel;
   /**
    * Side widgets in host stage order; this order is also their top-to-bottom layout order.
    */
   private ArrayList components;
   private TextLabel titleLabel;

   public void visitIfStart() {
      // Moves the stamp to the current piece, then recomputes the landing offset from it.
      this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
      this.refreshHud();
   }

   public void onDetach(ContainerNode node) {
      // Sizes a detached node from the layout unit; with scale4 20, priority becomes 320 and
      // scale2 becomes 400.
      node.priority = this.scale4 * 16.0F;
      node.scale2 = this.scale4 * 20.0F;
   }

   public void visitConst() {
      if (this.suspendDepth == 0) {
         // levelLines picks the effect: 5 plays SOUND_0 and falls through to the break, 7 plays
         // SOUND_1, 10 plays SOUND_2, and any other value plays nothing.
         switch (this.gameState.levelLines) {
            case 5:
               MusicPlayer.playEffect(SoundKey.SOUND_0, this.volume);
            case 6:
            case 8:
            case 9:
            default:
               break;
            case 7:
               MusicPlayer.playEffect(SoundKey.SOUND_1, this.volume);
               break;
            case 10:
               MusicPlayer.playEffect(SoundKey.SOUND_2, this.volume);
         }
      }

      // Widgets get the hard-drop count, then onDestroy, then the time left until the next tick.
      this.notifyTick(this.gameState.hardDrops);
      this.notifyComponents();

      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onTimeScale(this.gameState.nextTickTime - this.gameState.gameTime)) {
      }
   }

   public void onAttach(ContainerNode bounds) {
      // Fits 21.75 units into the height; if 17 units would be wider than the bounds, refits to
      // width. Height 435 gives 20, and 17 × 20 = 340, so bounds 300 wide switch to this.width /
      // 17.
      this.scale4 = this.height / 21.75F;
      if (this.scale4 * 17.0F > bounds.width) {
         this.scale4 = this.width / 17.0F;
      }

      this.background.setSize(this.scale4 * 1.5F, this.scale4 * 1.5F);
      this.background.setPosition(bounds.x + this.scale4, bounds.y + this.scale4 * 1.0F);
      this.headerLabel.setScale2(this.scale4 * 1.4F / StringRenderer.getGlyphHeight());
      this.headerLabel.setSize(this.scale4 * 16.0F, this.scale4 * 2.0F);
      this.headerLabel.setPosition(bounds.x + this.scale4 * 2.7F, bounds.y + this.scale4 * 0.75F);
      // Top of the board area, 1.75 units below the panel top, under the header.
      float top = bounds.y + this.scale4 * 1.75F;
      // The grid, the team picker and the title share one 10 × 18 unit rectangle, matching the
      // grid's 10 × 18 cells.
      this.hud.setPosition(bounds.x + this.scale4, top + this.scale4);
      this.hud.setSize(this.scale4 * 10.0F, this.scale4 * 18.0F);
      this.rootGroup.setPosition(bounds.x + this.scale4, top + this.scale4);
      this.rootGroup.setSize(this.scale4 * 10.0F, this.scale4 * 18.0F);
      this.titleLabel.setPosition(bounds.x + this.scale4, top + this.scale4);
      this.titleLabel.setSize(this.scale4 * 10.0F, this.scale4 * 18.0F);
      // The caption sits 70% of the way down the 18-unit board, at 12.6 units.
      this.caption.setPosition(bounds.x + this.scale4, top + this.scale4 * 18.0F * 0.7F);
      this.caption.setSize(this.scale4 * 10.0F, this.scale4 * 2.0F);
      this.caption.setScale2(this.scale4 * 0.8F);
      float rowY = top;

      Widget widget;
      // Widgets stack in a column 12 units right of the edge, each advancing by its preferred
      // height plus a 1-unit gap; preferred height 3 at scale4 20 moves the next row 80 pixels
      // down.
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); rowY = (float)((double)rowY + (widget.getPreferredHeight() + 1.0D) * (double)this.scale4)) {
         widget = (Widget)iterator.next();
         widget.updateLayout(bounds.x + this.scale4 * 12.0F, rowY, this.scale4);
      }

      // alpha ramps from 0 at scale4 0.154 to 1 at 0.229; glow ramps from 0 at 0.064 to 1 at
      // 0.073.
      this.alpha = GeneralUtils.clampFloat((this.scale4 - 0.154F) / 0.075F, 0.0F, 1.0F);
      this.glow = GeneralUtils.clampFloat((this.scale4 - 0.064F) / 0.009F, 0.0F, 1.0F);
      // The team picker grows with width: width 5 gives 0.5, widths of 6.25 or more give 1, and
      // widths of 3.75 or less give 0.
      if (this.gameState.state == ActorKind.CLEARING) {
         this.rootGroup.setScale(GeneralUtils.clampFloat(this.width / 2.5F - 1.5F, 0.0F, 1.0F));
      }

   }

   // Looks up the first configured key binding and formats it for display
   private String buildStatusText() {
      int keyCode;
      // Tries up to six settings keys built on the profile category prefix and keeps the first
      // non-zero int; if all six are zero, a fixed text is returned instead of a key name.
      if ((keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + NVParameterBufferObject.break_(""))) == 0) {
         keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + org.lwjgl.opengl.pc.break__2(""));
      }

      if (keyCode == 0) {
         keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + NVParameterBufferObject.break_(""));
      }

      if (keyCode == 0) {
         keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + org.lwjgl.opengl.pc.break__2(""));
      }

      if (keyCode == 0) {
         keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + NVParameterBufferObject.break_(""));
      }

      if (keyCode == 0) {
         keyCode = SettingsStore.getInt(this.gameState.profile.category.prefix + org.lwjgl.opengl.pc.break__2(""));
      }

      if (keyCode == 0) {
         return NVParameterBufferObject.break_("");
      } else {
         String text = org.lwjgl.opengl.pc.break__2("");
         text = text + KeyBindingEntry.keyName(keyCode);
         text = text + NVParameterBufferObject.break_("");
         return text;
      }
   }

   @Override
   public void init() {
      super.init();
      // Eases pulse by pulseSpeed per time step, clamped, so the backdrop fades in after beginDrag
      // and out after endDrag, then updates each widget.
      this.pulse = GeneralUtils.clampFloat(this.pulse + this.pulseSpeed * TaskScheduler.timeStep, 0.0F, 1.0F);

      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onUpdate()) {
      }

   }

   public void beginDrag() {
      // A positive speed drives pulse up to 1 over later init calls.
      this.pulseSpeed = 2.0F;
   }

   public void setHudLevel(int level) {
      this.hud.markColumns(level);
   }

   public void visitFor() {
      // Unsubscribes from the board, so it sends no further events here.
      this.gameState.removeListener(this);
   }

   public float getLabelX() {
      // Inside the widget column, which starts 12 units right of the edge.
      return this.x + 14.0F * this.scale4;
   }

   public void visitCharStart() {
      // Unless suspended, plays an effect and paints the stamp at the current piece's row.
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_3, this.volume);
         this.hud.paintStamp(this.gameState.currentPiece.offsetY);
      }

   }

   private void refreshHud() {
      Shape2 landed;
      (landed = this.gameState.currentPiece.clone()).slideInto(this.gameState.board);
      this.hud.setOffset(landed.offsetX, landed.offsetY);
   }

   private void applyColors(int[][] pixels) {
      // Passes the next piece's cells to every widget.
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).setPixels(pixels)) {
      }

   }

   @Override
   public void fireClick(float clickX, float clickY) {
      // Every click opens the menu for this profile and game; the coordinates are unused.
      MenuBuilder.openMenu(this.canvas, this.gameState.profile, this.gameState.game);
   }

   public void visitEffect(ConfigEntry entry) {
      // Acts only on registered entries and only when the board is a KeyRepeatState: shows the
      // result, then executes it on the profile's category.
      if (EntryRegistry.entries.contains(entry)) {
         if (this.gameState instanceof KeyRepeatState) {
            MessageFeed.getInstance().showResult(entry);
            entry.execute(this.gameState.profile.category);
         }

      }
   }

   public void visitThis() {
      this.hud.setStamp(this.gameState.currentPiece.cells);
      this.refreshHud();
   }

   @Override
   public boolean isDraggable() {
      return false;
   }

   public float getRowY(int row) {
      // Pixel centre of a board row: row 3 at scale4 20 gives hud.y + 70.
      return this.hud.y + this.scale4 * ((float)row + 0.5F);
   }

   @Override
   public void recomputeBounds() {
      // While teams are picked (CLEARING), focus goes to the first team button when an owner
      // exists.
      if (this.gameState.state == ActorKind.CLEARING && this.getOwner() != null) {
         this.getOwner().setChild(this.firstButton);
      }

   }

   public void visitSwitch(Unit unit, int value, int[] values) {
   }

   public void visitIndices(int[] indices) {
      // Unless suspended, plays an effect, shifts the grid at each given row, reloads cell types,
      // recomputes the landing offset and refreshes the widgets.
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_4, this.volume);
      }

      int[] rows;
      int count = (rows = indices).length;

      for (int i = 0; i < count; ++i) {
         int row = rows[i];
         this.hud.shiftRight(row);
      }

      this.hud.setTypes(this.gameState.board);
      this.refreshHud();
      this.visitDone();
   }

   public void visitClassStart() {
      this.hud.setStamp(this.gameState.currentPiece.cells);
      this.refreshHud();
   }

   public void endSuspend() {
      // Drops any nesting depth straight to 0 and fires onCreate once; it does nothing if the
      // depth is already 0.
      if (this.suspendDepth != 0) {
         this.suspendDepth = 0;

         for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onCreate()) {
         }

      }
   }

   public void visitTry() {
      ++this.suspendDepth;
      // Only the first level (0 to 1) hides the widgets through onShow; deeper levels only count.
      if (this.suspendDepth == 1) {
         for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onShow()) {
         }

      }
   }

   public float getMidX() {
      // Horizontal centre of the 10-unit board.
      return this.hud.x + this.scale4 * 10.0F * 0.5F;
   }

   public void visitScale(int first, int second, float period) {
      // The first, second and period arguments serve only as shown: the grid resets, takes the new
      // period, shifts left by one and resyncs with the board and piece.
      this.hud.reset2();
      this.hud.setPeriod(period);
      this.hud.shiftLeft(1);
      this.hud.setTypes(this.gameState.board);
      this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
      this.refreshHud();
      this.notifyComponents();
   }

   public void visitCatch() {
      this.resetColors();
   }

   private void resetColors() {
      // White by default when the board has no team.
      float red = 1.0F;
      float green = 1.0F;
      float blue = 1.0F;
      if (this.gameState.team != null) {
         red = this.gameState.team.red;
         green = this.gameState.team.green;
         blue = this.gameState.team.blue;
      }

      // setPosition receives the three colour components here, as it does for both labels below.
      this.headerLabel.setPosition(red, green, blue);

      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).render(red, green, blue, this.gameState.team)) {
      }

      // The grid shade is 60% of the team colour, so red 1.0 becomes 0.6.
      this.hud.setShadeColor(red * 0.6F, green * 0.6F, blue * 0.6F);
      this.titleLabel.setPosition(red, green, blue);
      this.caption.setPosition(red, green, blue);
   }

   private void notifyComponents() {
      // Calls onDestroy on every widget; flush and several board events depend on this.
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onDestroy()) {
      }

   }

   public ControlPanel(PlayerBoard gameState, float volume) {
      super(new NoOpListener());
      this.gameState = gameState;
      this.volume = volume;
      this.components = new ArrayList();
      // Subscribes before any child exists, so events arriving during construction reach a partly
      // built panel.
      this.gameState.addListener(this);
      this.pulse = 0.0F;
      this.pulseSpeed = 0.0F;
      this.titleLabel = new TextLabel("", Alignment.CENTER);
      this.titleLabel.setAlign(Align.TOP_CENTER);
      this.caption = new TextLabel("", Alignment.CENTER);
      this.caption.setAlign(Align.TOP_CENTER);
      this.caption.setScale(0.0F);
      this.background = new FontSprite(this.gameState.profile.label, 1.0F, 1.0F);
      this.headerLabel = new TextLabel(this.gameState.profile.name);
      // 10 × 18 cells, matching the 10 × 18 unit rectangle used by onAttach.
      this.hud = new BoardGrid(10, 18, 28, true);
      this.hud.setPeriod(this.gameState.game.host.getGarbageInterval(this.gameState.game));
      this.hud.setTypes(this.gameState.board);
      // The current piece may be null at construction, so the stamp and offsets are set only when
      // it exists.
      if (this.gameState.currentPiece != null) {
         this.hud.setStamp(this.gameState.currentPiece.cells);
         this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
         this.hud.setOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
      }

      if (this.gameState.nextPiece != null) {
         this.applyColors(this.gameState.nextPiece.cells);
      }

      this.timer = GeneralUtils.currentTimeSeconds();
      this.rootGroup = new ContainerNode(new SizeLayout());
      ContainerNode buttonRow = new ContainerNode(new RowLayout(1, 0.0F, 0.1F));
      // A one-column button grid indexed by team ordinal, linked by EventRouter.
      Component[][] buttons = new Component[Component2.values().length][1];
      Component2[] teams;
      int teamCount = (teams = Component2.values()).length;

      for (int i = 0; i < teamCount; ++i) {
         Component2 team;
         Component2 selectedTeam = team = teams[i];
         // Each button captures its own team; pressing it returns the owner's child to this
         // panel's parent and sets the team only in CLEARING.
         Button2 button = new Button2(org.lwjgl.opengl.pc.break__2("") + team.label, new Listener() {
            public void handle(Component pressed) {
               if (ControlPanel.this.getOwner() != null) {
                  ControlPanel.this.getOwner().setChild(ControlPanel.this.parent);
               }

               if (ControlPanel.this.gameState.state == ActorKind.CLEARING) {
                  ControlPanel.this.gameState.setTeam(selectedTeam);
               }

            }
         });
         button.setColor(team.red, team.green, team.blue);
         buttons[team.ordinal()][0] = button;
         buttonRow.add(button);
         // firstButton ends up as the button for the first value of Component2.values().
         if (this.firstButton == null) {
            this.firstButton = button;
         }
      }

      EventRouter.linkCells(buttons);
      this.rootGroup.add(buttonRow);
      this.add(this.background);
      this.add(this.headerLabel);
      this.add(this.hud);
      this.add(this.titleLabel);
      this.add(this.caption);
      Stage[] stages;
      int stageCount = (stages = this.gameState.game.host.getStages()).length;

      // One widget per host stage, in host order; an unhandled stage throws GameException.
      for (int j = 0; j < stageCount; ++j) {
         Stage stage = stages[j];
         switch (stage) {
            case SCORE:
               this.components.add(new ScorePanel(this));
               break;
            case COUNTER:
               this.components.add(new CounterPanel(this));
               break;
            case PREVIEW:
               this.components.add(new PreviewPiece(this));
               break;
            case LABEL:
               this.components.add(new CounterLabel(this));
               break;
            case PROGRESS:
               this.components.add(new ValueLabel(this));
               break;
            case TIMER:
               this.components.add(new TimerWidget(this));
               break;
            case WIDGET:
               this.components.add(new CounterWidget(this));
               break;
            case STATUS:
               this.components.add(new StatusPanel(this));
               break;
            case INFO:
               this.components.add(new InfoPanel(this));
               break;
            default:
               throw new GameException();
         }
      }

      // Otherwise rootGroup exists and is scaled but is never a child, so it is not drawn.
      if (this.gameState instanceof KeyRepeatState && this.gameState.game.multiRound) {
         this.add(this.rootGroup);
      }

      // Zeroes the widget ticks, sets this as its own element listener, applies the visuals for
      // the current state, then the team colours.
      this.notifyTick(0);
      this.setListener(this);
      this.visitGoto();
      this.resetColors();
   }

   public void visitBranch(Shape2 piece) {
      // A new piece: unless suspended, plays an effect, then updates the preview colours, the
      // stamp and board, the landing offset and each widget's time to the next tick.
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_5, this.volume);
      }

      this.applyColors(this.gameState.nextPiece.cells);
      this.hud.setStamp(this.gameState.currentPiece.cells);
      this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
      this.hud.setTypes(this.gameState.board);
      this.refreshHud();

      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onTimeScale(this.gameState.nextTickTime - this.gameState.gameTime)) {
      }

   }

   public void visitShort() {
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_6, this.volume);
      }

   }

   public void visitFrame(int frame) {
      // The frame value is unused; widgets get onDestroy, an effect plays unless suspended, and
      // then they refresh.
      this.notifyComponents();
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_7, this.volume);
      }

      this.visitDone();
   }

   public void visitFloat() {
      this.hud.setStamp(this.gameState.currentPiece.cells);
      this.refreshHud();
   }

   public float getBottomY() {
      // Walks the same widget stacking as onAttach, from this.y, and returns 2.4 units below the
      // first CounterLabel's row; with no CounterLabel it throws GameException.
      float rowY = this.y + this.scale4 * 1.75F;

      Widget widget;
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); rowY = (float)((double)rowY + (widget.getPreferredHeight() + 1.0D) * (double)this.scale4)) {
         if ((widget = (Widget)iterator.next()) instanceof CounterLabel) {
            return rowY + this.scale4 * 2.4F;
         }
      }

      throw new GameException();
   }

   public void endDrag() {
      // Steeper than beginDrag's +2, so the backdrop fades out faster than it fades in.
      this.pulseSpeed = -3.0F;
   }

   @Override
   public void doRender(boolean dimmed, float opacity) {
      // Caption visibility follows glow unless a state below changes it.
      this.caption.setScale(this.glow);
      switch (this.gameState.state) {
         case INITIAL:
         case PAUSED:
            this.titleLabel.setScale2(this.scale4 * 2.2F);
            // The caption pulses between 0.3 and 1.0 of glow at 5 radians per second.
            this.caption.setScale(this.glow * (0.65F + 0.35F * (float)Math.sin(GameScreen.getTime() * 5.0D)));
            break;
         case READY:
            int seconds;
            // With r seconds left, seconds is floor(1 + r), never below 1. The title shrinks from
            // 5 to 3 units each second: r = 1.5 gives 2 and a scale of 4 units. Once r drops below
            // 0, it shrinks to 0.
            if ((seconds = (int)(1.0D + this.timer - GameScreen.getTime())) < 1) {
               seconds = 1;
            }

            this.titleLabel.setText(seconds + "");
            this.titleLabel.setScale2(this.scale4 * Math.max(0.0F, 5.0F + (float)(this.timer - GameScreen.getTime() - (double)seconds) * 2.0F));
            break;
         case LOCKING:
            this.titleLabel.setScale2(this.scale4 * 2.2F);
            break;
         case ACTIVE:
            if (this.gameState instanceof KeyRepeatState) {
               // Freezes the canvas each frame while a KeyRepeatState board is ACTIVE.
               this.canvas.frozen = true;
            }
            break;
         case SPAWNING:
            this.titleLabel.setScale2(this.scale4 * 1.0F);
      }

      float spread;
      float fade;
      float shade;
      float weight;
      if (this.pulse > 0.0F) {
         // fade eases pulse through (1 - cos(pi·pulse)) / 2; spread reaches 1 once fade reaches
         // 0.25. The quad extends 10% past the width on each side and 5% past the height, with
         // alpha fade × opacity, reduced to 85% when dimmed.
         spread = Math.min((fade = 0.5F - 0.5F * (float)Math.cos(this.pulse * Math.PI)) * 4.0F, 1.0F);
         shade = 1.0F;
         weight = fade;
         if (dimmed) {
            shade = 0.85F;
            weight = fade;
         }

         GL11.glColor4f(0.0F, 0.0F, 0.0F, shade * weight * opacity);
         GL11.glBegin(GL11.GL_QUADS);
         GL11.glVertex2f(-0.1F * spread * this.width, -spread * 0.05F * this.height);
         GL11.glVertex2f(-0.1F * spread * this.width, this.height + spread * 0.05F * this.height);
         GL11.glVertex2f(this.width + fade * this.width * 0.1F, this.height + spread * 0.05F * this.height);
         GL11.glVertex2f(this.width + fade * this.width * 0.1F, -spread * 0.05F * this.height);
         GL11.glEnd();
      }

      // Labels and widgets fade with the layout factors before the children draw, and they draw
      // over the backdrop.
      this.headerLabel.setScale(this.glow);
      this.titleLabel.setScale(this.glow);
      Iterator iterator = this.components.iterator();

      while (iterator.hasNext()) {
         Widget widget = (Widget)iterator.next();
         widget.setLabelWidth(this.alpha, this.glow);
      }

      super.doRender(dimmed, opacity);
   }

   public void visitNew() {
      // Pairs with visitTry: reaching depth 0 shows the widgets again through onCreate.
      --this.suspendDepth;
      if (this.suspendDepth == 0) {
         for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onCreate()) {
         }

      }
   }

   public float getRightX() {
      // Right edge of the 10-unit board.
      return this.hud.x + this.scale4 * 10.0F;
   }

   // Width-to-height ratio of the panel layout (17 / 21.75)
   public static float aspectRatio() {
      return 0.7816092F;
   }

   public void visitElse() {
      // Puts the drop bonus in the grid's first column and plays an effect unless suspended.
      this.hud.setFirstColumn(this.gameState.dropBonus);
      if (this.suspendDepth == 0) {
         MusicPlayer.playEffect(SoundKey.SOUND_8, this.volume);
      }

   }

   public void notifyTick(int count) {
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).onTick(count)) {
      }

   }

   public void flush() {
      this.notifyComponents();
   }

   public void visitGoto() {
      // Sets the grid fade, brightness and stamp, the team picker scale, the title and caption
      // text, and the widget state for each board state.
      switch (this.gameState.state) {
         case INITIAL:
         // Shows a faded, half-bright board with an empty 4 × 4 stamp, so no piece is visible, and
         // disables the widgets; only KeyRepeatState boards show the key-binding caption.
         case PAUSED: {
            this.hud.setTargetFade(1.0F);
            this.hud.setBrightness(0.5F);
            this.hud.setStamp(new int[4][4]);
            this.rootGroup.setScale(0.0F);

            for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).disable()) {
            }

            this.titleLabel.setText(org.lwjgl.opengl.pc.break__2(""));
            if (this.gameState instanceof KeyRepeatState) {
               this.caption.setText(this.buildStatusText());
            } else {
               this.caption.setText("");
            }

            this.notifyTick(0);
            return;
         }
         case READY: {
            this.rootGroup.setScale(0.0F);
            this.titleLabel.setText("");
            // Starts a 2-second countdown that doRender displays, then fully resyncs the grid and
            // enables the widgets.
            this.timer = GameScreen.getTime() + 2.0D;
            this.hud.reset2();
            this.hud.setTargetFade(0.0F);
            this.hud.setBrightness(0.75F);
            this.hud.markColumns(0);
            this.hud.setTypes(this.gameState.board);
            this.applyColors(this.gameState.nextPiece.cells);
            this.hud.setStamp(this.gameState.currentPiece.cells);
            this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
            this.hud.setFirstColumn(0);

            for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).enable()) {
            }

            this.notifyComponents();
            this.visitDone();
            this.refreshHud();
            this.caption.setText("");
            this.notifyTick(0);
            return;
         }
         case LOCKING: {
            this.rootGroup.setScale(0.0F);
            this.caption.setText("");
            // One title is used when the host does not block this board and it ranks other than 1
            // or has no rivals; the ordinal caption appears only with more than two entries and a
            // positive rank.
            if (!this.gameState.game.host.isBlocked(this.gameState)
                  && (this.gameState.getRankIndex() != 1 || this.gameState.game.entries.size() <= 1)) {
               this.titleLabel.setText(org.lwjgl.opengl.pc.break__2(""));
               if (this.gameState.game.entries.size() > 2 && this.gameState.getRankIndex() > 0) {
                  this.caption.setText(GeneralUtils.ordinalSuffix(this.gameState.getRankIndex()) + NVParameterBufferObject.break_(""));
               }
            } else {
               this.titleLabel.setText(NVParameterBufferObject.break_(""));
            }

            this.hud.setTypes(this.gameState.board);
            this.hud.setTargetFade(1.0F);
            this.hud.setBrightness(0.6F);
            this.hud.setStamp(new int[4][4]);

            for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).disable()) {
            }

            break;
         }
         case GAME_OVER: {
            this.rootGroup.setScale(0.0F);
            this.titleLabel.setText("");
            this.caption.setText("");
            this.hud.setTypes(this.gameState.board);
            this.hud.setTargetFade(1.0F);
            this.hud.setBrightness(0.5F);
            this.hud.setStamp(new int[4][4]);

            for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).disable()) {
            }

            break;
         }
         // Full brightness with no fade: the live playing view with the stamp on the current
         // piece.
         case ACTIVE:
            this.rootGroup.setScale(0.0F);
            this.titleLabel.setText("");
            this.caption.setText("");
            this.hud.reset2();
            this.hud.setTypes(this.gameState.board);
            this.hud.setStampOffset(this.gameState.currentPiece.offsetX, this.gameState.currentPiece.offsetY);
            this.hud.setStamp(this.gameState.currentPiece.cells);
            this.refreshHud();
            this.notifyComponents();
            this.visitDone();
            this.hud.setFirstColumn(0);
            this.hud.setTargetFade(0.0F);
            this.hud.setBrightness(1.0F);
            this.notifyTick(0);
            return;
         case SPAWNING:
            // Hides the board at brightness 0; multi-round games use a different title.
            this.rootGroup.setScale(0.0F);
            this.hud.setTargetFade(1.0F);
            this.hud.setBrightness(0.0F);
            if (this.gameState.game.multiRound) {
               this.titleLabel.setText(NVParameterBufferObject.break_(""));
            } else {
               this.titleLabel.setText(org.lwjgl.opengl.pc.break__2(""));
            }

            this.caption.setText("");
            this.notifyTick(0);
            return;
         case CLEARING:
            // Shows the team picker, sized by width as in onAttach.
            this.rootGroup.setScale(GeneralUtils.clampFloat(this.width / 2.5F - 1.5F, 0.0F, 1.0F));
            this.hud.setTargetFade(1.0F);
            this.hud.setBrightness(0.0F);
            this.titleLabel.setText("");
            this.caption.setText("");
            this.notifyTick(0);
            break;
         default:
            break;
      }
   }

   public void visitInt(int value) {
      // The value is unused; this only refreshes the widgets.
      this.visitDone();
   }

   public void visitDone() {
      for (Iterator iterator = this.components.iterator(); iterator.hasNext(); ((Widget)iterator.next()).refresh()) {
      }

   }

   /**
    * Widget kinds the host can list; the order of getStages sets the widget order and layout.
    */
   public enum Stage {
      SCORE,
      COUNTER,
      PREVIEW,
      LABEL,
      PROGRESS,
      TIMER,
      WIDGET,
      STATUS,
      INFO
   }
}
