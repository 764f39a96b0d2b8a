/*
 * Abstract room that drives rounds through a Stage machine over the PlayerBoards in entries. A
 * Stepper timer, passed to TaskScheduler by flush or scheduleFlush and removed by scheduleNext,
 * calls process once 0.1 of time has accumulated; process groups boards by state and runs the
 * handler for the current stage. restart enters PREPARING with a new seed, prepare moves on to
 * startRound (DECIDING), decide calls reset (SCHEDULING) once the round is settled, and evaluate
 * either restarts or idles. Every transition updates lastTick and is announced through the
 * subclass's dispatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


public abstract class GameRoom {
    /**
     * Countdown for rounds in which only AI boards are active; startRound sets it to 1.0 and
     * decide subtracts 0.1 per step.
     */
    private float budget;
    public ActionSelector host;
    private boolean autoFlush;
    public boolean multiRound;
    public boolean locked;
    /**
     * Boards keyed by profile, since lookups use actor.profile; its iteration order drives every
     * state scan below.
     */
    public LinkedHashMap entries;
    public boolean dirty;
    public Snapshot worker;
    public int depth;
    public int phase;
    public String label;
    public String title;
    public String tag;
    /**
     * Points per profile: update adds to them, and prune drops profiles that have left or are
     * INITIAL.
     */
    public LinkedHashMap counters;
    /**
     * Per-team round wins in multiRound mode; the constructor seeds every Component2 team with 0.
     */
    public LinkedHashMap weights;
    /**
     * Pairs of callback and Phase, held in a copy-on-write set, so broadcast iterates a snapshot
     * even when a callback changes registrations.
     */
    public Set activeLinks;
    public boolean fast;
    /**
     * Cap on countActive when reporting finished boards; -1 passed to the constructor becomes
     * Integer.MAX_VALUE.
     */
    public int limit;
    public boolean enabled;
    public int priority;
    /**
     * GAME_OVER boards already reported with PlainRecord since the last restart.
     */
    public Set completed;
    /**
     * Time the current stage began; the 2 s, 5 s and getTime waits are all measured from it.
     */
    public double lastTick;
    public boolean idle;

    /**
     * Profiles whose GAME_OVER boards still count as present when primary is false.
     */
    public Set suppressed;
    public long seed;
    public static final int NO_LIMIT = -1;
    public static final float THRESHOLD = 0.1f;
    public static final int UNLIMITED = Integer.MAX_VALUE;
    public Stage stage;
    /**
     * Accumulated time from the timer; charge adds to it and drain subtracts from it.
     */
    private float energy;
    public boolean strict;

    public double lastCheck;
    public byte flags;
    private Stepper timer;
    /**
     * Boards tracked in the current round, each mapped to an Integer; 0 means not yet placed by
     * host.assignLowest.
     */
    public Map nodeIds;
    /**
     * Teams of boards that were READY or ACTIVE when nodes were assigned; restart and idle clear
     * it.
     */
    public Set selected;
    public boolean active;
    public boolean primary;

    /**
     * Builds one Pair per Phase and removes each, so a single call unregisters the callback under
     * every phase it was added with.
     */
    public void removeFromAll(PayloadAcceptor callback) {
        Phase[] as;
        int k = (as = Phase.values()).length;
        for(int l = 0; l < k; l++) {
            Phase type = as[l];
            activeLinks.remove(new Pair(callback, type));
        }
    }
    
    /**
     * worker exists only after startRound in strict mode; otherwise the exception message records
     * strict, stage and the seconds since lastTick.
     */
    public byte[] getBytes() {
        if(worker == null)
            throw new RuntimeException((new StringBuilder()).append(AMDDebugOutput.break__3("")).append(strict).append(APPLEFlushBufferRange.break_("")).append(stage).append(AMDDebugOutput.break__3("")).append(GeneralUtils.currentTimeSeconds() - lastTick).toString());
        else
            return worker.getBytes();
    }

    public abstract double getTime();

    public abstract void dispatch(Callback event);

    /**
     * Scores the round through update before announcing SCHEDULING, so the dispatched maps already
     * hold the new totals.
     */
    public void reset() {
        lastTick = GeneralUtils.currentTimeSeconds();
        stage = Stage.SCHEDULING;
        update();
        dispatch(new TypedPayload(stage, nodeIds, counters, weights));
    }

    public void process() {
        // Boards are grouped before the stage check, so each handler works on one consistent
        // snapshot of states.
        EnumMap map = buildPlanMap();
        // A room left empty outside IDLE drops to IDLE at once instead of running its stage
        // handler.
        if(stage != Stage.IDLE && entries.size() == 0) {
            idle();
            return;
        }
        switch(stage) {
            default:
                break;

            case PREPARING:
                prepare(map);
                break;

            case DECIDING:
                decide(map);
                break;

            case SCHEDULING:
                evaluate(map);
                break;

            case IDLE:
                handleIdle(map);
                break;
        }
    }
    public void update() {
        // host.assignRanks fills the nodeIds values first; the scoring below treats them as
        // places, with 1 earning the most.
        host.assignRanks(this);
        Set set = new HashSet();
        for(Iterator iterator = nodeIds.values().iterator(); iterator.hasNext();) {
            Integer integer = (Integer)iterator.next();
            set.add(integer);
        }

        // Points are given only when at least two distinct places exist, so a lone board or a
        // fully tied field scores nothing.
        if(set.size() > 1) {
            Set set1 = new HashSet();
            for(Iterator iterator1 = nodeIds.entrySet().iterator(); iterator1.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator1.next();
                Integer integer1 = (Integer)counters.get(((PlayerBoard)entry.getKey()).profile);
                if(integer1 == null)
                    integer1 = Integer.valueOf(0);
                // Each board gains the room size minus its place. Example: with four tracked
                // boards, place 1 earns 3 and place 4 earns 0.
                counters.put(((PlayerBoard)entry.getKey()).profile, Integer.valueOf(((Integer)integer1).intValue() + nodeIds.size() - ((Integer)entry.getValue()).intValue()));
                // Teams holding a first place are collected in a set, so a team gains at most one
                // weight point per round even with several winners.
                if(((Integer)entry.getValue()).intValue() == 1 && multiRound && selected.size() > 1)
                    set1.add(((PlayerBoard)entry.getKey()).team);
            }

            if(multiRound) {
                Component2 team;
                Integer integer2;
                for(Iterator iterator3 = set1.iterator(); iterator3.hasNext(); weights.put(team, Integer.valueOf(integer2.intValue() + 1))) {
                    Component2 team1 = (Component2)iterator3.next();
                    team = team1;
                    integer2 = (Integer)weights.get(team);
                }

            }
        }
        // Teams that did not take part in this round are set back to 0.
        if(multiRound) {
            Component2 teams[];
            int ateamLen = (teams = Component2.values()).length;
            for(int i1 = 0; i1 < ateamLen; i1++) {
                Component2 team2 = teams[i1];
                if(!selected.contains(team2))
                    weights.put(team2, Integer.valueOf(0));
            }
        }

        sortCounters();
    }
    /**
     * Counts boards still in play, skipping KeyRepeatState boards; GAME_OVER and all other states
     * are not counted.
     */
    public int countPending() {
        int i = 0;
        PlayerBoard actor1;
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            actor1 = actor;
            if(actor1 instanceof KeyRepeatState)
                continue;
            switch(actor1.state) {
                case SPAWNING:
                case READY:
                case LOCKING:
                case ACTIVE:
                    i++;
                    break;
            }
        }

        return i;
    }

    public GameRoom(ActionSelector host0, boolean fast0, boolean multiRound0, boolean enabled0, int limit0, int depth0, int phase0, boolean autoFlush0, boolean locked0, boolean strict0, String label0, String tag0, int priority0) {
        counters = new LinkedHashMap();
        weights = new LinkedHashMap();
        completed = new HashSet();
        suppressed = new HashSet();
        activeLinks = new CopyOnWriteArraySet();
        entries = new LinkedHashMap();
        phase = -1;
        nodeIds = new LinkedHashMap();
        selected = new HashSet();
        primary = true;
        active = true;
        idle = false;
        // Accumulates frame time and runs a processing step every 0.1 of accumulated time
        timer = new Stepper() {

            // At most one process runs per call, and leftover energy carries over. Example: with a
            // 0.04 time step, energy reads 0.04, 0.08, then 0.12; the third call processes and
            // leaves about 0.02.
            public boolean isDone() throws Exception {
                charge(GameRoom.this, TaskScheduler.timeStep);
                if(getEnergy(GameRoom.this) > 0.1F) {
                    process();
                    drain(GameRoom.this, 0.1F);
                }
                return false;
            }

            public boolean step(float dt) throws Exception {
                return false;
            }
        }
        ;
        // Rooms start IDLE, so the first process goes to handleIdle.
        stage = Stage.IDLE;
        host = host0;
        fast = fast0;
        lastTick = GeneralUtils.currentTimeSeconds();
        multiRound = multiRound0;
        enabled = enabled0;
        phase = phase0;
        autoFlush = autoFlush0;
        locked = locked0;
        strict = strict0;
        label = label0;
        tag = tag0;
        priority = priority0;
        // NO_LIMIT becomes Integer.MAX_VALUE, so the countActive() < limit checks never block.
        if(limit0 == -1)
            limit = 0x7fffffff;
        else
            limit = limit0;
        depth = depth0;
        Component2 teams[];
        int ateamLen1 = (teams = Component2.values()).length;
        for(int j = 0; j < ateamLen1; j++) {
            Component2 team = teams[j];
            weights.put(team, Integer.valueOf(0));
        }

    }

    /**
     * hasWork is true for any board in play, or for a GAME_OVER board when primary is set or its
     * profile is suppressed.
     */
    private void handleIdle(Map map) {
        boolean hasWork = false;
        PlayerBoard actor1;
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            actor1 = actor;
            switch(actor1.state) {
                case SPAWNING:
                case READY:
                case LOCKING:
                case ACTIVE:
                    hasWork = true;
                    break;

                case GAME_OVER:
                    if(primary || suppressed.contains(actor1.profile))
                        hasWork = true;
                    break;
            }
        }

        // With no work, or when neither active nor idle is set, a non-empty room keeps moving
        // lastTick forward, and an empty room with autoFlush removes the timer once 5 s have
        // passed; otherwise a new round starts with a random seed.
        if((!active && !idle) || !hasWork) {
            if(!entries.isEmpty()) {
                lastTick = GeneralUtils.currentTimeSeconds();
            } else if(autoFlush && GeneralUtils.currentTimeSeconds() > lastTick + 5D && entries.isEmpty())
                scheduleNext();
        } else {
            restart((new Random()).nextLong());
        }
    }

    /**
     * Both maps are reordered through GeneralUtils.sortByValue, so their iteration order changes
     * after each update.
     */
    public void sortCounters() {
        GeneralUtils.sortByValue(counters, false);
        GeneralUtils.sortByValue(weights, false);
    }
    public static float getEnergy(GameRoom self) {
        return self.energy;
    }
    public static float drain(GameRoom self, float dt) {
        self.energy -= dt;
        return self.energy;
    }

    /**
     * Every ActorKind gets a list, even an empty one, so handlers can call get(kind) without a
     * null check.
     */
    private EnumMap buildPlanMap() {
        EnumMap map = new EnumMap(ActorKind.class);
        ActorKind actorTypes[];
        int k = (actorTypes = ActorKind.values()).length;
        for(int l = 0; l < k; l++) {
            ActorKind type = actorTypes[l];
            map.put(type, new LinkedList());
        }

        PlayerBoard actor;
        // The add runs in the loop's update clause, after each board is read; boards keep the
        // order of entries.
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext(); ((List)map.get(actor.state)).add(actor))
            actor = (PlayerBoard)iterator.next();

        return map;
    }
    public void scheduleFlush() {
        TaskScheduler.addEntity(timer);
    }

    public int countReady() {
        int i = 0;
        PlayerBoard actor1;
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            actor1 = actor;
            if(actor1 instanceof KeyRepeatState)
                continue;
            if(actor1.state == ActorKind.ACTIVE)
                i++;
        }

        return i;
    }

    /**
     * Order matters: ACTIVE and READY boards are tracked at 0 and their teams recorded, then
     * boards still at 0 get places, and SPAWNING boards come last. Each new or changed value is
     * dispatched as an IntPair of profile and value.
     */
    private void assignNodes(Map map) {
        PlayerBoard actor1;
        for(Iterator iterator = ((List)map.get(ActorKind.ACTIVE)).iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            actor1 = actor;
            if(!nodeIds.containsKey(actor1)) {
                nodeIds.put(actor1, Integer.valueOf(0));
                dispatch(new IntPair(actor1.profile, ((Integer)nodeIds.get(actor1)).intValue()));
            }
            selected.add(actor1.team);
        }

        PlayerBoard actor2;
        for(Iterator iterator1 = ((List)map.get(ActorKind.READY)).iterator(); iterator1.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator1.next();
            actor2 = actor;
            if(!nodeIds.containsKey(actor2)) {
                nodeIds.put(actor2, Integer.valueOf(0));
                dispatch(new IntPair(actor2.profile, ((Integer)nodeIds.get(actor2)).intValue()));
            }
            selected.add(actor2.team);
        }

        PlayerBoard actor4;
        for(Iterator iterator3 = nodeIds.keySet().iterator(); iterator3.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator3.next();
            actor4 = actor;
            // Boards still at 0 that have left the room or are PAUSED are given the lowest place.
            if(((Integer)nodeIds.get(actor4)).intValue() == 0 && (!entries.containsKey(actor4.profile) || actor4.state == ActorKind.PAUSED)) {
                host.assignLowest(this, actor4);
                dispatch(new IntPair(actor4.profile, ((Integer)nodeIds.get(actor4)).intValue()));
            }
        }

        PlayerBoard actor6;
        for(Iterator iterator5 = ((List)map.get(ActorKind.SPAWNING)).iterator(); iterator5.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator5.next();
            actor6 = actor;
            if(!nodeIds.containsKey(actor6))
                nodeIds.put(actor6, Integer.valueOf(0));
            if(((Integer)nodeIds.get(actor6)).intValue() == 0) {
                host.assignLowest(this, actor6);
                dispatch(new IntPair(actor6.profile, ((Integer)nodeIds.get(actor6)).intValue()));
            }
        }

    }
    public void scheduleNext() {
        TaskScheduler.removeEntity(timer);
    }
    /**
     * Registering the same callback and Phase twice throws instead of storing a duplicate.
     */
    public void addEntry(PayloadAcceptor callback, Phase action) {
        if(!activeLinks.add(new Pair(callback, action)))
            throw new RuntimeException(APPLEFlushBufferRange.break_(""));
        else
            return;
    }

    /**
     * Does nothing while any board is still READY.
     */
    private void decide(Map map) {
        if(((List)map.get(ActorKind.READY)).isEmpty()) {
            // The host's per-tick rule runs first and may reset the room itself, as DigRaceMode
            // does after its time limit.
            host.onTick(this, 0.1F);
            assignNodes(map);
            if(multiRound) {
                Set set = new HashSet();
                PlayerBoard actor1;
                for(Iterator iterator = ((List)map.get(ActorKind.ACTIVE)).iterator(); iterator.hasNext(); set.add(actor1.team)) {
                    PlayerBoard actor = (PlayerBoard)iterator.next();
                    actor1 = actor;
                }

                Set set1 = new HashSet();
                PlayerBoard actor2;
                for(Iterator iterator1 = ((List)map.get(ActorKind.GAME_OVER)).iterator(); iterator1.hasNext();) {
                    PlayerBoard actor = (PlayerBoard)iterator1.next();
                    actor2 = actor;
                    if(primary || suppressed.contains(actor2.profile))
                        set1.add(actor2.team);
                }

                set1.removeAll(set);
                // When fewer than two teams remain active after more than one took part, the round
                // ends.
                if(set.size() < 2 && selected.size() > 1) {
                    reset();
                    return;
                }
                // A single team playing alone ends the round when some other team has an eligible
                // finished board and countActive stays under limit.
                if(set.size() == 1 && selected.size() == 1 && set1.size() > 0 && active && countActive() < limit) {
                    reset();
                    return;
                }
            }
            List list;
            // Fewer than two ACTIVE boards among several tracked ends the round. Example: three
            // tracked with one still ACTIVE resets.
            if((list = (List)map.get(ActorKind.ACTIVE)).size() < 2 && nodeIds.size() > 1) {
                reset();
                return;
            }
            // In a solo round, the last active board ends the round beside a finished board only
            // if primary is set or some finished board's profile is suppressed.
            if(nodeIds.size() == 1 && list.size() == 1 && ((List)map.get(ActorKind.GAME_OVER)).size() > 0 && !multiRound && active) {
                boolean flag2;
                if(!(flag2 = primary)) {
                    for(Iterator iterator2 = entries.values().iterator(); iterator2.hasNext();) {
                        PlayerBoard actor3 = (PlayerBoard)iterator2.next();
                        PlayerBoard actor4 = actor3;
                        if(actor4.state == ActorKind.GAME_OVER && suppressed.contains(actor4.profile)) {
                            flag2 = true;
                            break;
                        }
                    }
                }
                if(flag2) {
                    reset();
                    return;
                }
            }
            // Only AI players are moving: count the budget down before rescheduling
            boolean flag1 = true;
            PlayerBoard actor5;
            for(Iterator iterator3 = list.iterator(); iterator3.hasNext();) {
                PlayerBoard actor = (PlayerBoard)iterator3.next();
                actor5 = actor;
                if(!(actor5 instanceof AiPlayer))
                    flag1 = false;
            }

            if(flag1) {
                // Starting from 1.0, about ten 0.1 steps drive budget below zero; an empty active
                // list also counts as all AI.
                budget -= 0.1F;
                if(budget < 0.0F)
                    reset();
            }
            return;
        } else {
            return;
        }
    }
    /**
     * Clears per-round tracking and the completed reports, then prunes counters before announcing
     * PREPARING with the new seed.
     */
    public void restart(long seed0) {
        idle = false;
        completed.clear();
        nodeIds.clear();
        selected.clear();
        lastTick = GeneralUtils.currentTimeSeconds();
        stage = Stage.PREPARING;
        seed = seed0;
        prune();
        dispatch(new TypedPayload(stage, seed));
    }
    public void request(Unit origin) {
        dispatchTo(origin, null);
    }

    private void evaluate(Map map) {
        // Waits while any board is ACTIVE, and otherwise until getTime seconds have passed since
        // lastTick with active set; idle skips that wait.
        if(((GeneralUtils.currentTimeSeconds() <= lastTick + getTime() || !active) && !idle) || !((List)map.get(ActorKind.ACTIVE)).isEmpty())
            return;
        boolean flag1 = false;
        boolean flag2 = false;
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            PlayerBoard actor1 = (PlayerBoard)iterator.next();
            switch(actor1.state) {
                default:
                    break;

                case SPAWNING:
                    flag2 = true;
                    break;

                case READY:
                case LOCKING:
                case ACTIVE:
                    flag1 = true;
                    break;

                case GAME_OVER:
                    if(primary || suppressed.contains(actor1.profile))
                        flag1 = true;
                    break;
            }
        }

        // Restarts only when some board can play and none is still SPAWNING; with no playable
        // board the room idles, and a SPAWNING board makes it wait for a later step.
        if(flag1 && !flag2) {
            restart((new Random()).nextLong());
            return;
        }
        if(!flag1 && !flag2)
            idle();
    }

    /**
     * Delivers in Phase declaration order, so a callback registered under several phases receives
     * the event once per phase.
     */
    public void broadcast(Callback event) {
        Phase aaction[];
        int j = (aaction = Phase.values()).length;
        for(int k = 0; k < j; k++) {
            Phase action = aaction[k];
            for(Iterator iterator = activeLinks.iterator(); iterator.hasNext();) {
                Pair pair1 = (Pair)iterator.next();
                if(pair1.second == action)
                    ((PayloadAcceptor)pair1.first).accept(event);
            }

        }

    }

    /**
     * Unlike countPending, this includes KeyRepeatState boards and GAME_OVER boards already in
     * completed.
     */
    public int countActive() {
        int i = 0;
        PlayerBoard actor1;
        for(Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            actor1 = actor;
            switch(actor1.state) {
                case SPAWNING:
                case READY:
                case LOCKING:
                case ACTIVE:
                    i++;
                    break;

                case GAME_OVER:
                    if(completed.contains(actor1))
                        i++;
                    break;
            }
        }

        return i;
    }
    public boolean isTracked(PlayerBoard actor) {
        return nodeIds.containsKey(actor);
    }
    /**
     * nodeIds is rebuilt from the current board states, and budget restarts at 1.0 for the AI
     * countdown.
     */
    public void startRound() {
        lastTick = GeneralUtils.currentTimeSeconds();
        stage = Stage.DECIDING;
        lastCheck = GeneralUtils.currentTimeSeconds();
        budget = 1.0F;
        nodeIds.clear();
        assignNodes(buildPlanMap());
        prune();
        dispatch(new TypedPayload(stage));
        // Only strict rooms build the Snapshot that getBytes needs; a failure while building it is
        // rethrown unchecked.
        try {
            if(!strict)
                return;
            worker = new Snapshot(this);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void prepare(Map map) {
        for(Iterator iterator = ((List)map.get(ActorKind.GAME_OVER)).iterator(); iterator.hasNext();) {
            PlayerBoard actor = (PlayerBoard)iterator.next();
            PlayerBoard actor1 = actor;
            if(countActive() < limit && !completed.contains(actor1) && (primary || suppressed.contains(actor1.profile))) {
                dispatch(new PlainRecord(actor1.profile));
                // Joining completed raises countActive by one. Example: with limit 2 and no boards
                // in play, at most two finished boards are reported.
                completed.add(actor1);
            }
        }

        // Boards get 2 s after restart before the round can start.
        if(GeneralUtils.currentTimeSeconds() <= lastTick + 2D)
            return;
        // Any READY board starts the round; otherwise boards still in play force another restart,
        // and a room with none of them idles.
        if(((List)map.get(ActorKind.READY)).size() == 0) {
            if(((List)map.get(ActorKind.READY)).size() <= 0 && ((List)map.get(ActorKind.ACTIVE)).size() <= 0 && ((List)map.get(ActorKind.SPAWNING)).size() <= 0 && ((List)map.get(ActorKind.LOCKING)).size() <= 0) {
                idle();
                return;
            }
            restart((new Random()).nextLong());
        } else {
            startRound();
        }
    }

    public abstract void dispatchTo(Unit origin, Callback2 content);

    public void flush() {
        TaskScheduler.addEntity(timer);
    }

    public void enqueue(Unit origin) {
        enqueueWith(origin, false, null, null);
    }

    public abstract void enqueueWith(Unit origin, boolean shuffle, String func, Callback2 content);

    /**
     * Profiles to drop are gathered first and removed afterwards, because removing from counters
     * while iterating its key set would throw ConcurrentModificationException.
     */
    public void prune() {
        List list = new ArrayList();
        Unit entity;
        for(Iterator iterator = counters.keySet().iterator(); iterator.hasNext();) {
            entity = (Unit)iterator.next();
            if(!entries.containsKey(entity) || ((PlayerBoard)entries.get(entity)).state == ActorKind.INITIAL)
                list.add(entity);
        }

        Iterator iterator1 = list.iterator();
        do {
            if(!iterator1.hasNext())
                break;
            Unit unit = (Unit)iterator1.next();
            entity = unit;
            counters.remove(entity);
        } while(true);
    }
    public static float charge(GameRoom self, float dt) {
        self.energy += dt;
        return self.energy;
    }

    /**
     * Unlike restart, this leaves completed and counters untouched.
     */
    public void idle() {
        lastTick = GeneralUtils.currentTimeSeconds();
        stage = Stage.IDLE;
        nodeIds.clear();
        selected.clear();
        dispatch(new TypedPayload(stage));
    }
}
