/*
 * Plays a board automatically: a background search picks a target placement for the current piece,
 * and the per-frame update steps the piece toward it one rotation, shift or drop at a time, paced
 * by timers set from a difficulty value. Each activation, and each listener call, cancels the old
 * search and submits a new one.
 */
package unnamed;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AiPlayer extends PlayerBoard {
  public double dropStep;
  public double moveTimer;
  public double fastDrop;
  public double slowDrop;
  public Future pendingSearch;
  public PlayerBoard.Move lastMove;
  public Searcher evaluator;
  public float progress;
  /**
   * A SynchronousQueue holds no tasks, so each submit takes an idle thread or starts a new one;
   * daemon threads never keep the JVM alive.
   */
  public static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 8L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory()
  {
    public Thread newThread(Runnable r) {
      Thread t = new Thread(r, org.lwjgl.opengl.N.break_(""));
      t.setDaemon(true);
      t.setPriority(1);
      return t;
    }
  });
  
  private PlayerBoard.Move nextMove() throws Exception
  {
    // Rotation 3 from 0 takes one counter-clockwise turn; otherwise rotation, then offset, is
    // matched before dropping. Each get blocks until the search finishes.
    if (((Shape2) pendingSearch.get()).rotation == 3) {
      if (currentPiece.rotation == 0) {
        return PlayerBoard.Move.ROTATE_CCW;
      }
    }
    if (((Shape2) pendingSearch.get()).rotation != currentPiece.rotation)
      return PlayerBoard.Move.ROTATE_CW;
    if (((Shape2) pendingSearch.get()).offsetX > currentPiece.offsetX)
      return PlayerBoard.Move.RIGHT;
    if (((Shape2) pendingSearch.get()).offsetX < currentPiece.offsetX) {
      return PlayerBoard.Move.LEFT;
    }
    return PlayerBoard.Move.DROP;
  }
  
  public void setDifficulty(float progress)
  {
    this.progress = progress;
    // Progress 1 gives 1.2 - 1.18 = 0.02 and progress 0 gives 1.2; the random factor spans 1 ±
    // r/2, with r = 0.27 at progress 0 and 0.02 at progress 1.
    dropStep = (1.2D - 1.18D * (1.0F - (1.0F - this.progress) * (1.0F - this.progress)));
    float playerSkillRandomness;
    dropStep *= 
      Math.random() * (
      playerSkillRandomness = 0.02F + 0.25F * (1.0F - progress)) + (1.0F - 
      playerSkillRandomness * 0.5F);
    slowDrop = (0.09D + (1.0F - progress) * 0.06D);
    fastDrop = (0.05D + (1.0F - progress) * 0.03D);
  }
  
  private void startSearch()
  {
    if (state != ActorKind.ACTIVE)
    {
      return;
    }
    
    if (EXECUTOR.isShutdown())
    {
      throw new RuntimeException();
    }
    
    cancelSearch();
    if (currentPiece == null)
    {
      throw new RuntimeException();
    }
    if (nextPiece == null)
    {
      throw new RuntimeException();
    }
    if (board == null)
    {
      throw new RuntimeException();
    }
    
    // The search is given the clone and copyIntMatrix results rather than the live fields, which
    // this thread keeps changing while it runs.
    final Shape2 currentCopy = currentPiece.clone();
    final Shape2 nextCopy = nextPiece.clone();
    final int[][] boardCopy = GeneralUtils.copyIntMatrix(board);
    // Example: progress 0.2 and 3 pieces give 0.5 + 0.5 = 1.0; progress 0.4 with 6 pieces gives 0.
    final float urgency = GeneralUtils.clampFloat(1.0F - 
      GeneralUtils.clampFloat(progress * 2.5F, 0.0F, 1.0F) + 1.0F - Math.min(1.0F, pieceCount / 6.0F), 0.0F, 1.0F);
    

    final Searcher searcher = evaluator.copy();
    pendingSearch = EXECUTOR.submit(new Callable() {
      public Shape2 call() throws Exception {
        return searcher.anneal(currentCopy, nextCopy, boardCopy, urgency, true);
      }
    });
  }
  
  @Override
  public void setState(ActorKind newState)
  {
    super.setState(newState);
    if (state == ActorKind.ACTIVE) {
      moveTimer -= dropStep;
      startSearch();
    }
  }
  
  public static void startSearchFor(AiPlayer player) {
    player.startSearch();
  }
  
  public AiPlayer(Unit unit, GameRoom mgr)
  {
    super(unit, mgr, new LinkedList());
    
    attachViewListener();
    setDifficulty(1.0F);
    // GAME_OVER keeps setState from starting a search before evaluator and the pieces exist.
    setState(ActorKind.GAME_OVER);
    
    evaluator = new BoardFitness();
    

    addListener(new LayoutVisitorAdapter() {
      @Override
      public void visitBranch(Shape2 shape) {
        moveTimer -= dropStep;
        AiPlayer.startSearchFor(AiPlayer.this);
      }
    });
    


    currentPiece = createPiece(true);
    nextPiece = createPiece(false);
  }
  
  @Override
  public boolean isDone() throws Exception
  {
    super.isDone();
    
    super.update();
    if (state != ActorKind.ACTIVE)
    {
      return false;
    }
    
    moveTimer += TaskScheduler.timeStep;
    double drop = fastDrop;
    AiPlayer self;
    // With fastDrop 0.05 and slowDrop 0.09, a timer of 0.2 makes a new move (0.11 left) then two
    // repeats (0.06, 0.01). A new move's pause can push the timer below zero, delaying later
    // frames; without a pending search, time drains with no move.
    for (self = this; self.moveTimer > drop;)
    {
      if (self.pendingSearch != null)
      {
        try
        {
          PlayerBoard.Move move;
          
          // repeating the previous move is fast, a new move waits longer
          if ((move = nextMove()) == lastMove)
          {
            drop = fastDrop;
          } else { drop = slowDrop;
          }
          lastMove = move;
          movePiece(move);
          self = this; } catch (Exception e) { self = this;
          e.printStackTrace();
        }
      }
      self.moveTimer -= drop;
    }
    
    processDelays();
    
    applyGravity(TaskScheduler.timeStep);
    
    return false;
  }
  
  private void cancelSearch() {
    if (pendingSearch == null) {
      return;
    }
    
    // cancel(true) interrupts a running search; with the field null, the update makes no moves
    // until the next search starts.
    pendingSearch.cancel(true);
    pendingSearch = null;
  }
}
