/*
 * A dialog about startNode and endNode with a checkbox and three buttons. The first two buttons
 * send a SlotSpec through Registry.instance, choosing the ENABLE/DISABLE pair or the
 * ENABLE_ALT/DISABLE_ALT pair by the checkbox state, then drop the owner block; the third only
 * drops it. onActivate must run before any click, because it creates the checkbox the listeners
 * read.
 */
package unnamed;


public final class PlayerActionScreen
  extends AbstractFeature
{
  private CheckBox root;
  private Unit startNode;
  private ContainerNode layout;
  private Unit endNode;
  private Button2 confirmButton;
  
  public PlayerActionScreen(Unit endNode, Unit startNode)
  {
    this.endNode = endNode;
    this.startNode = startNode;
  }
  
  // Key code 1 is Escape, which closes this screen
  @Override
  public boolean navigateByKey(Component source, int keyCode, char character)
  {
    switch (keyCode)
    {
    case 1: 
      this.canvas.dropBlock(this);
      return true;
    }
    // Keys other than code 1 return false, leaving them unhandled here.
    return false;
  }
  
  @Override
  public void onActivate()
  {
    ContainerNode buttons = new ContainerNode(new RowLayout(3, 0.2F, 0.0F));
    Button2 firstButton;
    buttons.add(firstButton = new Button2(ATIVertexStreams.break__2(""), new Listener()
    {
      public void handle(Component source)
      {
        // The checkbox is read at click time, so the SlotSpec follows its state when the button is
        // pressed; endNode is passed before startNode.
        Registry.instance.send(new SlotSpec(PlayerActionScreen.this.root.isChecked() ? SlotKind.ENABLE : SlotKind.DISABLE, PlayerActionScreen.this.endNode, PlayerActionScreen.this.startNode, null));
        
        PlayerActionScreen.this.canvas.dropBlock(PlayerActionScreen.this.getOwner());
      }
    }));
    Button2 secondButton;
    buttons.add(secondButton = new Button2(ARBColorBufferFloat.break_(""), new Listener()
    {
      public void handle(Component source)
      {
        Registry.instance.send(new SlotSpec(PlayerActionScreen.this.root.isChecked() ? SlotKind.ENABLE_ALT : SlotKind.DISABLE_ALT, PlayerActionScreen.this.endNode, PlayerActionScreen.this.startNode, null));
        
        PlayerActionScreen.this.canvas.dropBlock(PlayerActionScreen.this.getOwner());
      }
    }));
    // Closes without sending anything; recomputeBounds passes this button to setChild.
    this.confirmButton = new Button2(ATIVertexStreams.break__2(""), new Listener()
    {
      public void handle(Component source)
      {
        PlayerActionScreen.this.canvas.dropBlock(PlayerActionScreen.this.getOwner());
      }
    });
    buttons.add(this.confirmButton);
    // Created after the buttons; the listeners only dereference root when clicked, by which time
    // it has been assigned.
    this.root = new CheckBox(ARBColorBufferFloat.break_(""), false, Alignment.CENTER);
    
    // Two rows of three: the checkbox repeated across every column, above the three buttons.
    EventRouter.linkCells(new Component[][] { { this.root, this.root, this.root }, { firstButton, secondButton, this.confirmButton } });
    
    ContainerNode header = new ContainerNode(new SplitLayout());
    header.addChild(new TextLabel(new StringBuilder().insert(0, ATIVertexStreams.break__2("")).append(this.startNode.name).append(ARBColorBufferFloat.break_("")).toString()), SplitLayout.CONTENT_TAG);
    header.addChild(new PaddedWidget(new ThemedControl(UiLayer.PANEL, 0.8F, 0.8F), 0.0F, 0.1F, 0.2F, GameScreen.blockSize), SplitLayout.MARGIN_TAG);
    
    this.layout = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.5F));
    this.layout.addChild(header, Anchor.START);
    this.layout.addChild(this.root, Anchor.START);
    this.layout.addChild(buttons, Anchor.START);
    
    add(LayoutFactory.wrapInFrame(this.layout));
  }
  
  @Override
  public void recomputeBounds()
  {
    setChild(this.confirmButton);
  }
}
