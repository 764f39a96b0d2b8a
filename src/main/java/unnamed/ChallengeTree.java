/*
 * Builds, once at class initialisation, a fixed catalogue of TaskGroup nodes: one tree of 32 nodes
 * reachable from startNode and eight standalone groups. Each build method creates one node from a
 * ruleset object, numeric settings and two ConfigEntry arrays, then appends the nodes passed to it
 * as children, so the nested call in the static block fixes the tree's shape. registerTree walks
 * that tree into allNodes by label, and registerRoot files the standalone groups into rootNodes. A
 * non-empty label already present in either map aborts initialisation with a RuntimeException.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


/**
 * All state is static and filled by the static initializer; both maps are LinkedHashMaps and keep
 * insertion order.
 */
public final class ChallengeTree {
   /**
    * Root of the tree: buildNull, whose single child buildEnum splits into two full binary
    * subtrees of fifteen nodes each.
    */
   public static final TaskGroup startNode;
   /**
    * Every tree node by label, in depth-first, parent-before-children order; declared before the
    * static block so the map exists when registration runs.
    */
   public static final Map allNodes = new LinkedHashMap();
   /**
    * Standalone groups by label, in registration order.
    */
   public static final Map rootNodes = new LinkedHashMap();

   static {
      // Arguments are evaluated before the outer call, so every child is fully built before its
      // parent attaches it; the leaves are the build calls given no arguments.
      startNode = buildNull(buildEnum(buildReturn(buildDo(buildExtends(buildVoid(), buildIf()), buildCatch(buildFinal(), buildByte())), buildTry(buildElse(buildFloat(), buildBreak()), buildFor(buildPublic(), buildContinue()))), buildSuper(buildLong(buildClass(buildTrue(), buildGoto()), buildNew(buildChar(), buildShort())), buildInt(buildDefault(buildFalse(), buildVolatile()), buildConst(buildThis(), buildCase())))));
      // The tree is registered before any root, so each registerRoot call can reject a label used
      // anywhere in the tree, while registerTree's own check against rootNodes sees an empty map.
      registerTree(startNode);
      // Priority counts down from 40 as lines are cleared, the same 40 that is given to
      // LineClearGoal: with 15 lines cleared it is 25, and it goes negative past 40.
      registerRoot(new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public int priority(PlayerBoard player) {
            return 40 - player.totalClearedLines;
         }

         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.COUNTER, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 40, 0, false)}, new ConfigEntry[]{new GameTimeEntry()}, ScoreMetric.DURATION, ScoreMetric.RATIO, true));
      // DecayRule subclass that only narrows the stages to PREVIEW and SCORE.
      registerRoot(new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new DecayRule() {
         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new GameTimeEntry()}, ScoreMetric.LEVEL, ScoreMetric.NONE, true));
      // A plain DigRaceMode with the same GameTimeEntry and DURATION/RATIO metrics as the first
      // root.
      registerRoot(new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new DigRaceMode(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new GameTimeEntry()}, ScoreMetric.DURATION, ScoreMetric.RATIO, true));
      // CountdownObjective with 60.0 and a LineCountEntry, scored by POINTS; its stages add WIDGET
      // and TIMER.
      registerRoot(new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.WIDGET, ControlPanel.Stage.TIMER, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 60.0F, false, false, 0, false)}, new ConfigEntry[]{new LineCountEntry()}, ScoreMetric.POINTS, ScoreMetric.NONE, true));
      // CountdownRow with 10 and 1, scored by DURATION and then LEVEL_MAX.
      registerRoot(new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.WIDGET, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownRow(null, null, null, 10, 1, 0, false)}, new ConfigEntry[]{new GameTimeEntry()}, ScoreMetric.DURATION, ScoreMetric.LEVEL_MAX, true));
      // The only root that passes false as its final argument and the only one with four
      // first-array entries: a FirstPlaceRule plus a ClearCountGoal for each of 1, 2 and 3, with a
      // ClearCountGoal for 4 in the second array.
      registerRoot(new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.36F;
         }

         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.STATUS, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false), new ClearCountGoal(null, null, null, 1, 1, 0, false, false), new ClearCountGoal(null, null, null, 2, 1, 0, false, false), new ClearCountGoal(null, null, null, 3, 1, 0, false, false)}, new ConfigEntry[]{new ClearCountGoal(null, null, null, 4, 0, 0, false, true)}, ScoreMetric.COUNT_TOTAL, ScoreMetric.DURATION, false) {
         @Override
         public void onComplete(PlayerBoard player) {
            super.onComplete(player);
         }
      });
      // Garbage timing is fixed at an interval of 0.5 and a delay of 1.5 whatever the room; spread
      // reaches the base behaviour only for KeyRepeatState players.
      registerRoot(new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         @Override
         public float getGarbageInterval(GameRoom scheduler) {
            return 0.5F;
         }

         @Override
         public float getGarbageDelay(GameRoom scheduler) {
            return 1.5F;
         }

         @Override
         public void spread(PlayerBoard player, int[] lines) {
            if (player instanceof KeyRepeatState) {
               super.spread(player, lines);
            }

         }
      }, 1, 0.8F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new GameTimeEntry()}, ScoreMetric.DURATION, ScoreMetric.NONE, true));
      // getMinRate is fixed at 0.2; LineClearGoal with 0 and LockedBlockRule sit in the second
      // array, scored by COUNT and then DURATION.
      registerRoot(new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.2F;
         }

         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.INFO, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new LineClearGoal(null, null, null, 0, 0, false), new LockedBlockRule()}, ScoreMetric.COUNT, ScoreMetric.DURATION, true));
   }

   /**
    * Leaf under buildDefault: a TimedSpawner ruleset with settings 2 and 0.3 and only a
    * FirstPlaceRule goal.
    */
   private static TaskGroup buildVolatile(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new TimedSpawner(), 2, 0.3F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Child of buildDo with the leaves buildVoid and buildIf; the only node whose third numeric
    * setting is 60 rather than Integer.MAX_VALUE.
    */
   private static TaskGroup buildExtends(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel(), 2, 0.25F, 60, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildFor: a 90.0 CountdownObjective with a ResourceCounter of 1 and 6.0.
    */
   private static TaskGroup buildContinue(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 90.0F, true, false, 0, false)}, new ConfigEntry[]{new ResourceCounter(1, 6.0F)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildEnum and parent of buildDo and buildTry; getMinRate is fixed at 0.2 and
    * the goal is a LineClearGoal of 10.
    */
   private static TaskGroup buildReturn(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.2F;
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 10, 0, false)}, new ConfigEntry[]{new LockedBlockRule()});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildFor. Its ActionSelector drops the garbage delay to 0, stretches the combo
    * time and replaces the attack-line count.
    */
   private static TaskGroup buildPublic(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new ActionSelector() {
         @Override
         public float getGarbageDelay(GameRoom scheduler) {
            return 0.0F;
         }

         @Override
         public float getComboTime(PlayerBoard player, int[] lines) {
            // Base combo time times four plus 1.5: a base of 0.5 gives 3.5.
            return 4.0F * super.getComboTime(player, lines) + 1.5F;
         }

         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.3F;
         }

         @Override
         public int countAttackLines(PlayerBoard player, int[] lines) {
            // Attack lines depend on levelLines and on how many lines were cleared: levelLines 2
            // with 4 cleared lines gives 3*1 + 2*3 = 9, and a single line at levelLines 1 gives 0.
            return 3 * (player.levelLines - 1) + 2 * (lines.length - 1);
         }

         @Override
         public void spread(PlayerBoard player, int[] lines) {
            if (player instanceof KeyRepeatState) {
               super.spread(player, lines);
            }

         }

         @Override
         public void addGarbageRow(PlayerBoard player) {
            // Garbage rows are inserted with -1 and 43 instead of through the base method.
            player.insertGarbageRow(-1, 43);
         }
      }, 1, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 180.0F, true, false, 0, false)}, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildInt and parent of buildFalse and buildVolatile, with 0.0 as its fourth
    * argument and a 120.0 CountdownObjective.
    */
   private static TaskGroup buildDefault(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.08F;
         }

         // Chooses between shapes 4 and 6 by their decayed random weights
         @Override
         public Shape2 pickBest(boolean flag, PlayerBoard player) {
            // Each weight is halved and topped up with a fresh draw in [0, 1), so older draws fade
            // out: weights 1.0 and 0.4 with draws 0.3 and 0.6 both become 0.8.
            player.pieceWeights[4] = player.pieceWeights[4] / 2.0D + player.pieceRandom.nextDouble();
            player.pieceWeights[6] = player.pieceWeights[6] / 2.0D + player.pieceRandom.nextDouble();
            // Shape 6 needs a strictly larger weight, so the 0.8 tie above picks 4.
            int index = player.pieceWeights[6] > player.pieceWeights[4] ? 6 : 4;
            // The winner's weight is divided by 3.5 (0.8 becomes about 0.229), so it starts the
            // next call lower.
            player.pieceWeights[index] /= 3.5D;
            return Shape2.create(index);
         }
      }, 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 120.0F, true, false, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildEnum and parent of buildLong and buildInt, with the same priority
    * countdown and stages as the first root and a 60.0 CountdownObjective in its second array.
    */
   private static TaskGroup buildSuper(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public int priority(PlayerBoard player) {
            return 40 - player.totalClearedLines;
         }

         @Override
         public ControlPanel.Stage[] getStages() {
            return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW, ControlPanel.Stage.COUNTER, ControlPanel.Stage.SCORE};
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 40, 0, false)}, new ConfigEntry[]{new CountdownObjective(null, null, null, 60.0F, false, false, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildConst: a TimeLimitGoal of 30, with spread passed on only for KeyRepeatState
    * players.
    */
   private static TaskGroup buildCase(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         @Override
         public void spread(PlayerBoard player, int[] lines) {
            if (player instanceof KeyRepeatState) {
               super.spread(player, lines);
            }

         }
      }, 2, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new TimeLimitGoal(null, null, null, 30, false, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Root of the tree and one of the two nodes marked active; it is the only node also marked not
    * alwaysAvailable.
    */
   private static TaskGroup buildNull(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new TimeLimitGoal(null, null, null, 250, false, 0, false)}, new ConfigEntry[]{new ResourceCounter(4, 6.5F)});
      node.active = true;
      node.alwaysAvailable = false;
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Pre-order walk: a node is checked and filed before its children. The put into allNodes
    * happens before the duplicate test, so on a clash the map already holds the later node when
    * the exception is thrown. Empty labels may repeat, and each one overwrites the previous entry.
    */
   private static void registerTree(TaskGroup node) {
      if (rootNodes.containsKey(node.label) && !node.label.isEmpty()) {
         throw new RuntimeException(ATIVertexStreams.break__2("") + node.label);
      } else if (allNodes.put(node.label, node) != null && !node.label.isEmpty()) {
         throw new RuntimeException(org.lwjgl.opengl.gC.break__3("") + node.label);
      } else {
         Iterator iterator = node.children.iterator();

         while(iterator.hasNext()) {
            TaskGroup child = (TaskGroup)iterator.next();
            registerTree(child);
         }

      }
   }

   /**
    * Leaf under buildDefault: a DigRaceMode with settings 3 and 0.3.
    */
   private static TaskGroup buildFalse(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new DigRaceMode(), 3, 0.3F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildClass: an ActionSelector whose getMinRate is 0.12, with a 120.0
    * CountdownObjective.
    */
   private static TaskGroup buildTrue(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new ActionSelector() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.12F;
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 120.0F, true, false, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildCatch: getMinRate 0.75, a CountdownRow with 3 and 2, and a 60.0
    * CountdownObjective in the second array.
    */
   private static TaskGroup buildByte(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.75F;
         }
      }, 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownRow(null, null, null, 3, 2, 0, false)}, new ConfigEntry[]{new CountdownObjective(null, null, null, 60.0F, true, false, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildExtends: a plain BasePanel with a LineClearGoal of 25.
    */
   private static TaskGroup buildVoid(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 25, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Applies registerTree's test to a single node: a label already in the tree, or a non-empty
    * label already used by a root, is rejected. There is no recursion, so a root group's children
    * are never looked at.
    */
   private static void registerRoot(TaskGroup node) {
      if (allNodes.containsKey(node.label) && !node.label.isEmpty()) {
         throw new RuntimeException(ATIVertexStreams.break__2("") + node.label);
      } else if (rootNodes.put(node.label, node) != null && !node.label.isEmpty()) {
         throw new RuntimeException(org.lwjgl.opengl.gC.break__3("") + node.label);
      }
   }

   /**
    * Leaf under buildCatch: getMinRate 0.75 with settings 2 and 0.1.
    */
   private static TaskGroup buildFinal(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.75F;
         }
      }, 2, 0.1F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildSuper and parent of buildDefault and buildConst. After the base reset
    * it writes 3847 into board[1][27] and board[8][27], which is columns 1 and 8 of row 27 under
    * the [column][row] indexing used in this file.
    */
   private static TaskGroup buildInt(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public void resetGrid(PlayerBoard player) {
            super.resetGrid(player);
            player.board[1][27] = 3847;
            player.board[8][27] = 3847;
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new ClearGoalRule(null, null, null, 1, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Only child of buildNull and parent of the two fifteen-node subtrees; it is marked active like
    * its parent and has a LineClearGoal of 100 and a ResourceCounter of 4 and 10.0.
    */
   private static TaskGroup buildEnum(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 100, 0, false)}, new ConfigEntry[]{new ResourceCounter(4, 10.0F)});
      node.active = true;
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildSuper and parent of buildClass and buildNew; the only node with 65 as
    * its first numeric setting.
    */
   private static TaskGroup buildLong(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 65, 0.35F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new CounterRow()});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildLong and parent of buildTrue and buildGoto: a LineClearGoal of 20 with
    * a RandomBlockRemover.
    */
   private static TaskGroup buildClass(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new LineClearGoal(null, null, null, 20, 0, false)}, new ConfigEntry[]{new RandomBlockRemover()});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildExtends whose DigRaceMode replaces the starting board and fixes getBaseValue
    * at 0 and getMinRate at 0.6.
    */
   private static TaskGroup buildIf(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new DigRaceMode() {
         // Fills rows 19-27 with two blocks each at seeded random columns
         @Override
         public void resetGrid(PlayerBoard player) {
            player.board = new int[10][28];
            // Seeding from player.game.seed gives every board that shares the seed the same
            // layout.
            Random random = new Random(player.game.seed);

            for(int row = 19; row < 28; ++row) {
               for(int placed = 0; placed < 2; ++placed) {
                  int column;
                  do {
                     // Draws again only when the column is already filled, so each row ends with
                     // two distinct cells; the second draw repeats only when it lands on the first
                     // column.
                     column = random.nextInt(10);
                  } while(player.board[column][row] != 0);

                  player.board[column][row] = 45;
               }
            }

            Cells.computeBorders(player.board);
         }

         @Override
         public float getBaseValue() {
            return 0.0F;
         }

         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.6F;
         }
      }, 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildNew: getMinRate 1.5, a TurnGatedNode of 60, and a piece picker that scores
    * every shape with a BoardScorer.
    */
   private static TaskGroup buildChar(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel() {
         public Searcher searcher = new BoardScorer();

         @Override
         public float getMinRate(PlayerBoard player) {
            return 1.5F;
         }

         // Searches all seven shapes in parallel and picks the one with the lowest score
         @Override
         public Shape2 pickBest(boolean flag, PlayerBoard player) {
            if (player.currentPiece == null) {
               // Without a current piece there is nothing to search from, so one of the seven
               // shapes is returned uniformly at random.
               return Shape2.create(player.pieceRandom.nextInt(7));
            } else {
               double bestScore = Double.POSITIVE_INFINITY;
               // This random choice is the fallback when no search result beats positive infinity
               // or a future fails before any result does.
               int choice = player.pieceRandom.nextInt(7);
               Future[] futures = new Future[7];
               // A new pool of seven threads is made on each call, one search per shape, and shut
               // down before returning.
               ExecutorService service = Executors.newFixedThreadPool(7);

               for(int shapeIndex = 0; shapeIndex < 7; ++shapeIndex) {
                  final int shape = shapeIndex;
                  futures[shapeIndex] = service.submit(new Callable() {
                     public Double call() throws Exception {
                        // Each task searches with a copy of the current piece's type, the
                        // candidate shape and the live board.
                        return searcher.search(player.currentPiece.copyType(), Shape2.create(shape), player.board);
                     }
                  });
               }

               try {
                  for(int index = 0; index < 7; ++index) {
                     // The strict comparison keeps the lowest index among equal scores; an
                     // exception from any get stops the scan and keeps the best found so far.
                     if ((Double)futures[index].get() < bestScore) {
                        bestScore = (Double)futures[index].get();
                        choice = index;
                     }
                  }
               } catch (Exception e) {
               }

               service.shutdown();
               return Shape2.create(choice);
            }
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new TurnGatedNode(null, null, null, 60, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildLong and parent of buildChar and buildShort; its extra ConfigEntry
    * keeps one accumulator that both overrides share.
    */
   private static TaskGroup buildNew(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 2, 0.23F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new ConfigEntry() {
         private float accumulator = 0.0F;

         @Override
         public boolean isAllowed(PlayerBoard player) {
            MatchView state = BattleState.sharedHandler;
            if (state == null) {
               return false;
            } else {
               ControlPanel panel = state.findActorFor(player);
               if (panel == null) {
                  return false;
               } else {
                  // Decays the accumulator on each check: from 180 with a timeStep of 0.016 it
                  // becomes 180/1.2 - 1.6 = 148.4, and it is clamped at 0.
                  this.accumulator = this.accumulator / 1.2F - 100.0F * TaskScheduler.timeStep;
                  if (this.accumulator < 0.0F) {
                     this.accumulator = 0.0F;
                  }

                  // The HUD rotation follows the accumulator; the method returns false on every
                  // path.
                  panel.hud.setRotation(this.accumulator);
                  return false;
               }
            }
         }

         // Mirrors the board horizontally and swaps the 0x200 and 0x800 flags of each cell
         @Override
         public boolean accepts(PlayerBoard player, int[][] grid, Shape2 shape, int[] lines) {
            // Reads from a copy so that cells already mirrored are not read back; column c goes to
            // column 9 - c.
            int[][] copy = GeneralUtils.copyIntMatrix(player.board);

            for(int row = 0; row < 28; ++row) {
               for(int column = 0; column < 10; ++column) {
                  boolean hasLowFlag = (copy[column][row] & 0x200) != 0;
                  boolean hasHighFlag = (copy[column][row] & 0x800) != 0;
                  // Clears both bits with the mask 0xa00 and sets each one where the other was:
                  // 0x201 in column 2 becomes 0x801 in column 7.
                  player.board[9 - column][row] = copy[column][row] & ~0xa00 | (hasLowFlag ? 2048 : 0) | (hasHighFlag ? 512 : 0);
               }
            }

            // Each mirror raises the accumulator by 180, which isAllowed then decays back toward
            // 0.
            this.accumulator += 180.0F;
            return false;
         }
      }});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildReturn and parent of buildElse and buildFor: a plain DigRaceMode with a
    * 25.0 CountdownObjective in the second array.
    */
   private static TaskGroup buildTry(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new DigRaceMode(), 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new CountdownObjective(null, null, null, 25.0F, false, false, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildConst whose MultiChoiceOption is given the values 1 to 6 after its fixed
    * arguments.
    */
   private static TaskGroup buildThis(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new MultiChoiceOption(null, null, null, 0, 1, false, 1, 2, 3, 4, 5, 6)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildClass: a garbage delay of 3.0, with garbage rows inserted with -1 and 43 as
    * in buildPublic.
    */
   private static TaskGroup buildGoto(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         @Override
         public float getGarbageDelay(GameRoom scheduler) {
            return 3.0F;
         }

         @Override
         public void addGarbageRow(PlayerBoard player) {
            player.insertGarbageRow(-1, 43);
         }
      }, 1, 0.3F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildReturn and parent of buildExtends and buildCatch; spread is forwarded
    * only for KeyRepeatState players.
    */
   private static TaskGroup buildDo(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new ActionSelector() {
         @Override
         public void spread(PlayerBoard player, int[] lines) {
            if (player instanceof KeyRepeatState) {
               super.spread(player, lines);
            }

         }
      }, 1, 0.58F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new CountdownObjective(null, null, null, 30.0F, false, false, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildTry and parent of buildPublic and buildContinue.
    */
   private static TaskGroup buildFor(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new BasePanel(), 1, 0.25F, Integer.MAX_VALUE, new ConfigEntry[]{new FirstPlaceRule(null, null, null, 0, 0, false)}, new ConfigEntry[]{new ConfigEntry() {
         @Override
         public boolean accepts(PlayerBoard player, int[][] grid, Shape2 shape, int[] lines) {
            // Casts without checking, so a player that is not a KeyRepeatState throws
            // ClassCastException; otherwise swapped flips on every call and false is returned.
            KeyRepeatState state = (KeyRepeatState)player;
            state.swapped = !state.swapped;
            return false;
         }
      }});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildDo and parent of buildFinal and buildByte: a CountdownRow with 5 and 2
    * and a 60.0 CountdownObjective.
    */
   private static TaskGroup buildCatch(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 0.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownRow(null, null, null, 5, 2, 0, false)}, new ConfigEntry[]{new CountdownObjective(null, null, null, 60.0F, true, false, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildElse whose reset keeps the base board and then overwrites part of it.
    */
   private static TaskGroup buildFloat(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         // Fills rows 15-27 completely with blocks
         @Override
         public void resetGrid(PlayerBoard player) {
            super.resetGrid(player);

            // 13 rows of 10 cells, 130 in all, are set to 43, replacing whatever the base reset
            // left there.
            for(int row = 15; row < 28; ++row) {
               for(int column = 0; column < 10; ++column) {
                  player.board[column][row] = 43;
               }
            }

            Cells.computeBorders(player.board);
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 90.0F, true, false, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildNew. A new SequenceMode made on each call is shared by the panel's picker and
    * reset, the goal array and the TurnGatedNode size.
    */
   private static TaskGroup buildShort(TaskGroup... children) {
      final SequenceMode mode = new SequenceMode();
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel() {
         @Override
         public Shape2 pickBest(boolean flag, PlayerBoard player) {
            // A value of -1 hands picking back to the base method.
            int next = mode.nextValue();
            return next != -1 ? Shape2.create(next) : super.pickBest(flag, player);
         }

         @Override
         public float getComboTime(PlayerBoard player, int[] lines) {
            return 0.0F;
         }

         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.7F;
         }

         @Override
         public void resetGrid(PlayerBoard player) {
            // Every board reset also calls mode.reset().
            super.resetGrid(player);
            mode.reset();
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{mode}, new ConfigEntry[]{new TurnGatedNode(null, null, null, mode.sequence.size() + 1, 0, false), new PauseRule(null, null, null, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildInt and parent of buildThis and buildCase: getMinRate 0.035 with a 90.0
    * CountdownObjective.
    */
   private static TaskGroup buildConst(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         @Override
         public float getMinRate(PlayerBoard player) {
            return 0.035F;
         }
      }, 0, 1.0F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 90.0F, true, false, 0, false)}, new ConfigEntry[0]);
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Inner node under buildTry and parent of buildFloat and buildBreak, with 0.5 as its fourth
    * argument and a DamageText of 80 and 5.0.
    */
   private static TaskGroup buildElse(TaskGroup... children) {
      TaskGroup node = new TaskGroup(org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), new BasePanel(), 0, 0.5F, Integer.MAX_VALUE, new ConfigEntry[]{new CountdownObjective(null, null, null, 180.0F, true, false, 0, false)}, new ConfigEntry[]{new DamageText(null, null, null, 80, 5.0F, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }

   /**
    * Leaf under buildElse whose spread is empty, so nothing is passed on for any player, unlike
    * the KeyRepeatState-only overrides elsewhere in this class.
    */
   private static TaskGroup buildBreak(TaskGroup... children) {
      TaskGroup node = new TaskGroup(ATIVertexStreams.break__2(""), org.lwjgl.opengl.gC.break__3(""), ATIVertexStreams.break__2(""), new ActionSelector() {
         @Override
         public void spread(PlayerBoard player, int[] lines) {
         }
      }, 1, 0.3F, Integer.MAX_VALUE, new ConfigEntry[]{new TurnGatedNode(null, null, null, 100, 0, false)}, new ConfigEntry[]{new OpponentPiecesRule(null, null, null, 100, 0, false)});
      node.children.addAll(Arrays.asList(children));
      return node;
   }
}
