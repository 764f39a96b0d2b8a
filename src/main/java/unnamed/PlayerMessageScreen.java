/*
 * A message dialog showing a unit's label, name and text, with a close button that stays disabled
 * during a countdown. progress starts at 10 and each init call subtracts TaskScheduler.timeStep,
 * relabelling the button only when the whole-second part changes. onActivate must run before init,
 * since init writes to label.
 */
package unnamed;


public final class PlayerMessageScreen extends AbstractFeature {
   // Counts down; the button is enabled once it drops below zero.
   public float progress;
   public Unit owner;
   public String fullText;
   public Button2 label;

   public static GameScreen getCanvas(PlayerMessageScreen screen) {
      return screen.canvas;
   }

   public PlayerMessageScreen(Unit owner, String fullText) {
      this.owner = owner;
      this.fullText = fullText;
      this.progress = 10.0F;
   }

   @Override
   public void onActivate() {
      this.label = new Button2(this.currentText(), new Listener() {
         public void handle(Component source) {
            PlayerMessageScreen.getCanvas(PlayerMessageScreen.this).dropBlock(PlayerMessageScreen.this);
         }
      });
      this.label.setEnabled(false);
      ContainerNode content;
      (content = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1F))).addChild(LayoutFactory.row3(new TextLabel(Canvas.decodeString(""), Alignment.LABEL), new FontSprite(this.owner.label, 0.25F, 0.25F), new TextLabel((this.owner.name) + NVParameterBufferObject.break_(""), Alignment.LABEL)), Anchor.START);
      content.addChild(new TextLabel(this.fullText, Align.MIDDLE_LEFT, true), Anchor.END);
      ContainerNode root;
      (root = new ContainerNode(new SplitLayout())).addChild(new PaddedWidget(new ThemedControl(UiLayer.PANEL, 0.75F, 0.75F), 0.0F, 0.1F, 0.2F, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
      root.addChild(content, SplitLayout.CONTENT_TAG);
      root.addChild(LayoutFactory.fitContent(LayoutFactory.columnWithGap(new PaddedWidget(this.label, 0.0F, 0.5F, 0.0F, 0.0F), 3.0F)), SplitLayout.BODY_TAG);
      this.add(LayoutFactory.wrapInFrame(root));
   }

   @Override
   public void recomputeBounds() {
      this.setChild(this.label);
   }

   @Override
   public boolean navigateByKey(Component source, int key, char character) {
      // Key 1 closes the dialog only once the button is enabled; every key returns true.
      if(key == 1 && this.label.isEnabled()) {
         this.canvas.dropBlock(this);
      }

      return true;
   }

   @Override
   public void init() {
      super.init();
      // Example: 10.0 minus a 0.02 step gives 9.98, the floor goes from 10 to 9 and the text
      // updates; at -0.01 the floor goes from 0 to -1, the text updates and the button is enabled.
      double before = Math.floor(this.progress);
      this.progress -= TaskScheduler.timeStep;
      if(before != Math.floor(this.progress)) {
         this.label.setText(this.currentText());
         if(this.progress < 0.0F) {
            this.label.setEnabled(true);
         }
      }

   }

   private String currentText() {
      int seconds = (int)this.progress;
      // The cast truncates toward zero, so 0.5 shows 0 seconds; at 0 or below the other text is
      // used.
      return this.progress > 0.0F?Canvas.decodeString("") + seconds + NVParameterBufferObject.break_(""):Canvas.decodeString("");
   }
}
