/*
 * Runs a local game room where listed units get KeyRepeatState boards and all others get AiPlayer
 * boards. Joining, leaving and broadcasts are each deferred to the next scheduler tick, then
 * delivered to activeLinks grouped by Phase: for every Phase in declaration order, each pair whose
 * second is that phase has its first accept the payload, so pairs whose second is no Phase receive
 * nothing.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;


public final class MatchRunner extends GameRoom {
  public Set players;
  /**
   * Shared by every KeyRepeatState board this runner creates; AiPlayer boards get their own new
   * list.
   */
  public List queue;
  
  public MatchRunner(ActionSelector host, Unit... units){
    super(host, false, false, false, Integer.MAX_VALUE, Integer.MAX_VALUE, -1, true, false, false, null, null, -1);
    
    players = new HashSet(Arrays.asList(units));
    queue = new LinkedList();
    
    scheduleFlush();
  }
  
  @Override
  public void enqueueWith(final Unit unit, boolean b, String s, final Callback2 callback)
  {
    TaskScheduler.scheduleNext(new Runnable() {
      public void run() {
        PlayerBoard player;
        if (players.contains(unit)) {
          player = new KeyRepeatState(unit, MatchRunner.this, queue, 
            ActorKind.SPAWNING);
        } else {
          player = new AiPlayer(unit, MatchRunner.this);
        }
        // A unit already present only prints a message; its board is then replaced.
        if (entries.containsKey(unit)) {
          System.out.println(new StringBuilder().insert(0, APPLEVertexArrayRange.break__2(""))
            .append(unit.name).append(org.lwjgl.opengl.qB.break__7("")).toString());
        }
        

        entries.put(unit, player);
        counters.put(unit, Integer.valueOf(0));
        // New units start at counter 0 before the counters are re-sorted.
        sortCounters();
        if (callback != null) {
          callback.onResult(player);
        }
        ConditionalRecord record = new ConditionalRecord(unit, true);
        Phase[] phases;
        int count = (phases = Phase.values()).length;
        for (int i = 0; i < count; i++)
        {
          Phase phase = phases[i];
          for (Pair p : (Set<Pair>) activeLinks)
          {
            if (p.second == phase)
            {
              ((PayloadAcceptor)p.first).accept(record);
            }
          }
        }
      }
    });
  }
  
  public MatchRunner(ActionSelector host, Unit unit, List initialQueue, boolean flag) {
    // flag is passed through to the base constructor; the queue starts as a new list holding
    // initialQueue's elements.
    super(host, false, false, false, Integer.MAX_VALUE, Integer.MAX_VALUE, -1, true, false, flag, null, null, -1);
    
    players = new HashSet();
    players.add(unit);
    queue = new LinkedList(initialQueue);
    
    scheduleFlush();
  }

  @Override
  public void dispatchTo(final Unit unit, final Callback2 callback)
  {
    // Presence is checked now but removal happens in the task, so two calls before it runs both
    // schedule one, and the later task finds the unit already removed.
    if (!entries.containsKey(unit))
    {
      return;
    }
    
    TaskScheduler.scheduleNext(new Runnable() {
      public void run() {
        PlayerBoard player = (PlayerBoard)entries.remove(unit);
        if (callback != null) {
          callback.onResult(player);
        }
        PieceSpec spec = new PieceSpec(unit);
        Phase[] phases;
        int count = (phases = Phase.values()).length;
        for (int i = 0; i < count; i++)
        {
          Phase phase = phases[i];
          for (Pair p : (Set<Pair>) activeLinks)
          {
            if (p.second == phase)
            {
              ((PayloadAcceptor)p.first).accept(spec);
            }
          }
        }
      }
    });
  }
  
  @Override
  public void dispatch(final Callback message)
  {
    TaskScheduler.scheduleNext(new Runnable() {
      public void run() {
        Phase[] phases;
        int count = (phases = Phase.values()).length;
        for (int i = 0; i < count; i++)
        {
          Phase phase = phases[i];
          for (Pair p : (Set<Pair>) activeLinks)
          {
            if (p.second == phase)
            {
              ((PayloadAcceptor)p.first).accept(message);
            }
          }
        }
      }
    });
  }
  
  @Override
  public double getTime()
  {
    return 3.0D;
  }
}
