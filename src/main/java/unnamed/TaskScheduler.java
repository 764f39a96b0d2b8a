/*
 * Static scheduler that runs one game-loop pass per update call. addEntity and removeEntity only
 * queue changes in pendingChanges, which update applies under the class lock before stepping. The
 * first GameScreen added is pinned and handled apart from the set. Each pass checks isDone per
 * fixed timeStep, steps the entities with the real elapsed time, steps the pinned screen, then
 * runs callbacks whose deadline has passed. Call resetClock before the first update so elapsed
 * time starts from now.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.opengl.yc;

public final class TaskScheduler {
    // Time accumulated but not yet consumed by fixed steps.
    private static double accumulatedTime;
    // List of callbacks to execute.
    private static List pendingCallbacks;
    /**
     * Insertion-ordered, so entities are stepped in the order in which their additions were
     * applied.
     */
    private static LinkedHashSet activeEntities;
    private static double lastTime;
    /**
     * Maps an entity to TRUE for a queued add or to FALSE for a queued removal, so each entity has
     * at most one pending change.
     */
    private static HashMap pendingChanges;
    // GameScreen clocked once every loop.
    private static GameScreen pinnedEntity;
    // Time in seconds for one tick of the scheduler.
    public static float timeStep = 0.0125f;

    static {
        activeEntities = new LinkedHashSet(128);
        pendingChanges = new HashMap();
        pendingCallbacks = new ArrayList();
    }

    // Wait atLeast seconds, then run callback during an update pass.
    public static void scheduleAfter(Runnable callback, double atLeast) {
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(new Pair(callback, Double.valueOf(GeneralUtils.currentTimeSeconds() + atLeast)));
        }
    }

    public static void resetClock() {
        lastTime = GeneralUtils.currentTimeSeconds();
        accumulatedTime = 0.0;
    }

    public static void printEntities() {
        System.out.println(AMDMultiDrawIndirect.break_(""));

        for(Object m : activeEntities) {
            System.out.println((Stepper)m);
        }
    }

    // Schedule an entity for removal.
    public static synchronized void removeEntity(Stepper entity) {
        // A pinned screen is dropped at once rather than queued, and a queued add is cancelled
        // instead of queuing a removal.
        if(entity == pinnedEntity) {
            pinnedEntity = null;
        } else if(pendingChanges.containsKey(entity)) {
            if(pendingChanges.get(entity) == Boolean.TRUE) {
                pendingChanges.remove(entity);
            }
        } else if(activeEntities.contains(entity)) {
            pendingChanges.put(entity, Boolean.FALSE);
        }
    }

    // Run callback on the next update pass.
    public static void scheduleNext(Runnable callback) {
        // A negative delay puts the deadline in the past, so the callback runs on the next update.
        scheduleAfter(callback, -1.0);
    }

    // Run all opportune tasks. Returns false as soon as an entity reports it is done.
    public static boolean update() throws Exception {
        synchronized(TaskScheduler.class) {
            // Applying the queued changes here, at the start of the pass, means the entity set is
            // never modified while it is iterated below.
            for(Map.Entry entry : (Set<Map.Entry>)pendingChanges.entrySet()) {
                Map.Entry e = entry;

                if(((Boolean)e.getValue()).booleanValue()) {
                    if(activeEntities.contains(e.getKey())) {
                        System.out.println(yc.break_("") + e.getKey() + AMDMultiDrawIndirect.break_(""));
                    } else {
                        activeEntities.add(e.getKey());
                    }

                } else {
                    activeEntities.remove(e.getKey());
                }
            }

            pendingChanges.clear();
        }

        double now = GeneralUtils.currentTimeSeconds();

        // With timeStep 0.0125 and 0.03 seconds elapsed, the loop runs twice (at 0.03, then at
        // 0.0175) and carries 0.005 into the next call.
        for(accumulatedTime += now - lastTime; accumulatedTime > timeStep; accumulatedTime -= timeStep) {
            for(Iterator iterator = activeEntities.iterator(); iterator.hasNext();) {
                Stepper m = (Stepper)iterator.next();

                // Entities whose removal was queued during this pass are skipped.
                if(pendingChanges.get(m) != Boolean.FALSE && m.isDone()) {
                    return false;
                }
            }

            if(pinnedEntity != null && pinnedEntity.isDone()) {
                return false;
            }
        }

        if(pinnedEntity != null) {
            pinnedEntity.processInput();
        }

        if(pinnedEntity != null) {
            pinnedEntity.refreshTime();
        }

        for(Iterator iterator = activeEntities.iterator(); iterator.hasNext();) {
            Stepper m1 = (Stepper)iterator.next();

            // Unlike the fixed-step checks above, step receives the whole time elapsed since the
            // last completed pass.
            if(pendingChanges.get(m1) != Boolean.FALSE && m1.step((float)(now - lastTime))) {
                return false;
            }
        }

        if(pinnedEntity != null) {
            pinnedEntity.processInput();
        }

        if(pinnedEntity != null && pinnedEntity.step((float)(now - lastTime))) {
            return false;
        }

        synchronized(pendingCallbacks) {
            for(int i = 0; i < pendingCallbacks.size(); i++) {
                Pair p = (Pair)pendingCallbacks.get(i);
                // Decrementing i after a removal keeps the callback that shifts into that slot
                // from being skipped.
                if(((Double)p.second).doubleValue() <= now) {
                    ((Runnable)((Pair)pendingCallbacks.remove(i--)).first).run();
                }
            }
        }

        lastTime = now;
        return true;
    }

    // Schedule an entity for addition to the scheduler.
    public static synchronized void addEntity(Stepper entity) {
        // Only the first GameScreen becomes pinned; any later one, added while one is pinned, goes
        // through the normal queue. An add that cancels a queued removal leaves the entity active.
        if(pinnedEntity == null && entity instanceof GameScreen) {
            pinnedEntity = (GameScreen)entity;
        } else if(pendingChanges.containsKey(entity)) {
            if(pendingChanges.get(entity) == Boolean.FALSE) {
                pendingChanges.remove(entity);
            }
        } else if(!activeEntities.contains(entity)) {
            pendingChanges.put(entity, Boolean.TRUE);
        }
    }

}
