package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.lwjgl.input.Keyboard;

/**
 * Popup that runs a local match for one Unit built from a Key setting, with a close button.
 * onActivate builds the MatchRunner and enqueues the unit; once the board arrives, the callback
 * sets it to READY and then ACTIVE, adds a listener that clears rows when the stack rises too
 * high, and lays out the board panel and close button. Key presses and releases go to every board
 * that is a KeyRepeatState, and typed keys never pass below this block. onTick, which
 * GameScreen.releaseBlock calls on release, sends a request for each unit in the match.
 */
public final class KeyTestPopup extends AbstractFeature {
  private Button2 closeButton;
  private Key settings;
  private MatchRunner match;

  /**
   * Returning true for every typed key stops GameScreen.dispatchKey here; Escape also fades the
   * popup out.
   */
  @Override
  public boolean navigateByKey(Component source, int i, char c) {
    if (i == Keyboard.KEY_ESCAPE) {
      canvas.dropBlock(this);
    }
    return true;
  }
  
  /**
   * Used by the close button's listener inside onActivate to reach canvas.
   */
  public static GameScreen getCanvas(KeyTestPopup controller) {
    return controller.canvas;
  }

  @Override
  public void recomputeBounds() {
    // Hands closeButton to setChild, the call GameScreen uses to give a component focus;
    // GameScreen.insertBlock calls this right after activate.
    setChild(closeButton);
  }
  
  @Override
  public void onTick() {
    super.onTick();
    Iterator keyIterator;
    // Calls match.request once for each unit in match.entries.
    for (Iterator cursor = (keyIterator = match.entries.keySet().iterator()); cursor.hasNext(); ) {
      Unit unit = (Unit)keyIterator.next();
      cursor = keyIterator;
      match.request(unit);
    }
  }
  
  @Override
  public void onActivate() {
    Unit unit = new Unit(settings);
    match = new MatchRunner(new BasePanel() {
      @Override
      public ControlPanel.Stage[] getStages() {
        // The panel gets three stages: preview, label and score.
        return new ControlPanel.Stage[] { ControlPanel.Stage.PREVIEW, ControlPanel.Stage.LABEL, ControlPanel.Stage.SCORE };
      }
      
      @Override
      public float getMinRate(PlayerBoard board) {
        return 0.36F;
      }
    }, unit, new LinkedList(), false);
    
    // Enqueues the unit; onResult receives the PlayerBoard and builds the popup's content.
    match.enqueueWith(unit, false, null, new Callback2() {
      public void onEvent(Object o, KeyCodes o1) {
        handleEvent((PlayerBoard)o, o1);
      }
      
      public void onResult(Object o) {
        initPlayer((PlayerBoard)o);
      }
      
      public void handleEvent(PlayerBoard playerBoard, KeyCodes o) {}
      
      public void initPlayer(final PlayerBoard playerBoard) {
        ControlPanel panel = new ControlPanel(playerBoard, 1.0F);
        // READY is set before ACTIVE, in that order.
        playerBoard.setState(ActorKind.READY);
        playerBoard.setState(ActorKind.ACTIVE);
        playerBoard.addListener(new LayoutVisitorAdapter() {
          @Override
          public void visitBranch(Shape2 shape) {
            // find the highest occupied row of the 10x28 board
            int firstFilled = 28;
            // firstFilled ends as the smallest row index with any nonzero cell, or stays 28 when
            // the board is empty.
            int row; for (int rowCopy = row = 0; rowCopy < 28; rowCopy = row) {
              int col; for (int colCopy = col = 0; colCopy < 10; colCopy = col) {
                if (playerBoard.board[col][row] != 0)
                {
                  firstFilled = Math.min(firstFilled, row);
                  break;
                }
                col++;
              }
              row++;
            }
            
            int rowCount;
            // Boards whose highest block is on row 15 or lower down are left alone.
            if ((rowCount = 15 - firstFilled) <= 0)
            {
              return;
            }
            
            // One entry of 27, the last of the 28 rows, for each row above 15 that is in use:
            // firstFilled 12 gives three entries, passed as [27, 27, 27].
            int[] arrayCount = new int[rowCount];
            int idx; for (int idxCopy = idx = 0; idxCopy < rowCount; idxCopy = idx) {
              arrayCount[idx++] = 27;
            }
            playerBoard.clearRows(arrayCount, false);
          }
        });
        ContainerNode column = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1F));
        // The close button is kept in closeButton and fades the popup out when pressed.
        column.addChild(setCloseButton(KeyTestPopup.this, new Button2(NVShaderBufferLoad.break__2(""), new Listener() {
          public void handle(Component source) {
            KeyTestPopup.getCanvas(KeyTestPopup.this).dropBlock(KeyTestPopup.this);
          }
        })), Anchor.CENTER);
        ContainerNode root = new ContainerNode(new SplitLayout());
        // Header and margin are empty Position spacers; the board panel is the content and the
        // padded button column is the body.
        root.addChild(new Position(7.0F * 
          ControlPanel.aspectRatio(), 0.0F), SplitLayout.HEADER_TAG);
        root.addChild(new Position(0.0F, 8.0F), SplitLayout.MARGIN_TAG);
        root.addChild(panel, SplitLayout.CONTENT_TAG);
        root.addChild(new PaddedWidget(column, 0.0F, 0.3F, 0.0F, 0.0F), SplitLayout.BODY_TAG);
        // The listener is set before the framed root is added.
        KeyTestPopup.this.setListener(new SizeLayout());
        KeyTestPopup.this.add(LayoutFactory.wrapInFrame(root));
      }
    });
  }
  
  public static Button2 setCloseButton(KeyTestPopup controller, Button2 button)
  {
    return controller.closeButton = button;
  }
  
  public KeyTestPopup(Key keySource) {
    settings = keySource;
  }
  
  @Override
  public boolean canAccept(Component source, int i) {
    // True if any KeyRepeatState board took the key; GameScreen.dispatchKey then stops at this
    // block.
    boolean accepted = false;
    for (PlayerBoard board : (Collection<PlayerBoard>) match.entries.values())
    {
      PlayerBoard candidate;
      if ((candidate = board) instanceof KeyRepeatState)
      {
        accepted |= ((KeyRepeatState)candidate).handleKeyPress(i);
      }
    }
    return accepted;
  }
  
  @Override
  public void onChildAdded(Component source, int i) {
    // Key releases go to every KeyRepeatState board, whichever component has focus.
    for (PlayerBoard board : (Collection<PlayerBoard>) match.entries.values())
    {
      PlayerBoard candidate;
      if ((candidate = board) instanceof KeyRepeatState)
      {
        ((KeyRepeatState)candidate).onKeyReleased(i);
      }
    }
  }
}
