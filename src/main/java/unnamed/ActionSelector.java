/*
 * Supplies the default rules for a game mode: ranking boards in the room's nodeIds map, choosing
 * the next piece, pacing, top-out handling and sending attack lines to opponents. Subclasses
 * override the hooks, and several values come from the CostModel held in model. spread is the main
 * flow. It advances the board's next tick time, raises the level counter and combo on a clear,
 * cancels queued pending delays with the computed attack, and splits whatever is left among
 * opponents. assignRanks and assignLowest both read and write nodeIds, where a rank of 0 counts as
 * not yet assigned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public abstract class ActionSelector {
	public CostModel model = new CostModel();

	public boolean isBlocked(PlayerBoard player) {
		return false;
	}

	/**
	 * An ACTIVE board beats a non-active one, and two ACTIVE boards never beat each other. Between
	 * two non-active boards, the one with the larger gameTime wins, so a board that lasted longer
	 * ranks higher.
	 */
	public boolean isBetter(PlayerBoard a, PlayerBoard b) {
		if (a.state == ActorKind.ACTIVE && b.state != ActorKind.ACTIVE) {
			return true;
		}
		if (a.state != ActorKind.ACTIVE && b.state == ActorKind.ACTIVE) {
			return false;
		}
		if (a.state == ActorKind.ACTIVE && b.state == ActorKind.ACTIVE) {
			return false;
		}
		if (a.gameTime > b.gameTime) {
			return true;
		}
		return false;
	}

	public int priority(PlayerBoard board) {
		return 0;
	}

	/**
	 * Each board whose stored rank is 0 gets 1 plus the number of other boards that isBetter
	 * places above it, and boards that already hold a nonzero rank keep it. Example: three
	 * non-active boards with gameTime 10, 20 and 30 get ranks 3, 2 and 1.
	 */
	public final void assignRanks(GameRoom scheduler) {
		for (PlayerBoard board : (Set<PlayerBoard>) scheduler.nodeIds.keySet()) {
			if (((Integer) scheduler.nodeIds.get(board)).intValue() != 0) {
				continue;
			}
			int rank = 1;
			// A null key keeps its rank of 0.
			if (board == null) {
				continue;
			}
			for (PlayerBoard candidate : (Set<PlayerBoard>) scheduler.nodeIds.keySet()) {
				if (candidate == board) {
					continue;
				}
				if (isBetter(candidate, board)) {
					rank++;
				}
			}
			scheduler.nodeIds.put(board, rank);
		}
	}

	public void onTick(GameRoom scheduler, float partialTicks) {
	}

	public float getGarbageInterval(GameRoom scheduler) {
		return this.model.getFinalMultiplier();
	}

	public boolean canContinue() {
		return true;
	}

	/**
	 * The cost model prices the attack from the number of cleared rows (gaps.length), the level
	 * counter, the elapsed game time, the lines sent so far and the game's ready count.
	 */
	public int countAttackLines(PlayerBoard board, int[] gaps) {
		return this.model.computePrice(gaps.length, board.levelLines, board.gameTime, board.totalLines,
				board.game.countReady());
	}

	/**
	 * A piece that overlaps the grid on spawn is stamped in place, and the board moves to
	 * SPAWNING.
	 */
	public void checkTopOut(PlayerBoard board, int attempts) {
		if (board.currentPiece.collidesWith(board.board)) {
			board.currentPiece.stampInto(board.board);
			board.setState(ActorKind.SPAWNING);
		}
	}

	public float getBaseValue() {
		return 0.0f;
	}

	public void addGarbageRow(PlayerBoard board) {
		// The first argument is a random integer from 0 to 9, matching the ten columns that
		// resetGrid allocates.
		board.insertGarbageRow((int) (board.garbageRandom.nextDouble() * 10.0), 9);
	}

	public ControlPanel.Stage[] getStages() {
		return new ControlPanel.Stage[] { ControlPanel.Stage.PREVIEW, ControlPanel.Stage.LABEL, ControlPanel.Stage.WIDGET, ControlPanel.Stage.SCORE };
	}

	public void resetGrid(PlayerBoard board) {
		// Replaces the grid with a new, all-zero 10 by 28 array, so no earlier cells remain.
		board.board = new int[10][28];
	}

	/**
	 * Each round halves every weight and adds a new random value in [0,1). It then takes the
	 * largest weight (the first one on ties), divides it by 3.5 so that shape is less likely next
	 * time, and creates that shape. When allowLockForm is true, S and Z shapes are rejected and
	 * the loop runs again, which updates every weight again.
	 */
	public Shape2 pickBest(boolean allowLockForm, PlayerBoard board) {
		int bestIndex;
		Shape2 candidate;
		do {
			int idx = 0;
			while (idx < board.pieceWeights.length) {
				board.pieceWeights[idx] = board.pieceWeights[idx] / 2.0
						+ board.pieceRandom.nextDouble();
				++idx;
			}
			bestIndex = 0;
			for (int i = 1; i < board.pieceWeights.length; ++i) {
				if (!(board.pieceWeights[i] > board.pieceWeights[bestIndex])) {
					continue;
				}
				bestIndex = i;
			}
			board.pieceWeights[bestIndex] = board.pieceWeights[bestIndex] / 3.5;
			candidate = Shape2.create(bestIndex);
		} while (allowLockForm && (candidate instanceof SShape || candidate instanceof ZShape));
		return candidate;
	}

	public float getMinRate(PlayerBoard board) {
		// Falls linearly from 0.36 by gameTime/1400 and is clamped at 0.03125. For example,
		// gameTime 280 gives 0.36 - 0.2 = 0.16, and from about 460 on the floor applies.
		return Math.max(0.03125f, 0.36f - board.gameTime / 1400.0f);
	}

	public float getComboTime(PlayerBoard board, int[] gaps) {
		return this.model.computeDefault(board.levelLines, gaps.length, board.gameTime);
	}

	/**
	 * Stores one less than the smallest nonzero rank. Example: with ranks 2 and 3 present, the
	 * board gets 1. If no board has a nonzero rank, the result is the map's size.
	 */
	public void assignLowest(GameRoom scheduler, PlayerBoard board) {
		int lowest = scheduler.nodeIds.size() + 1;
		for (PlayerBoard candidate : (Set<PlayerBoard>) scheduler.nodeIds.keySet()) {
			if (((Integer) scheduler.nodeIds.get(candidate)).intValue() == 0) {
				continue;
			}
			lowest = Math.min(lowest, ((Integer) scheduler.nodeIds.get(candidate)).intValue());
		}
		scheduler.nodeIds.put(board, lowest - 1);
	}

	public void spread(PlayerBoard board, int[] gaps) {
		board.setBatching(true);
		// At the start of a streak, when levelLines is 0, the tick timer restarts from the current
		// game time before the combo time is added.
		if (board.levelLines == 0) {
			board.nextTickTime = board.gameTime;
		}
		board.nextTickTime += this.getComboTime(board, gaps);
		// A clearing move increments levelLines, copies it into hardDrops, and raises combo when
		// the new count exceeds it.
		if (gaps.length != 0) {
			board.hardDrops = ++board.levelLines;
			if (board.levelLines > board.combo) {
				board.combo = board.levelLines;
			}
			for (Object listener : board.listeners) {
				((LayoutVisitor) listener).visitConst();
			}
		}
		// pending entries are cancelled first; only the rest is sent to the targets
		int moves = this.countAttackLines(board, gaps);
		// Example: 5 attack lines against 3 pending entries remove the last 3, add 3 to scoreBase,
		// and leave 2 to send.
		int cancelled = Math.min(moves, board.pendingDelays.size());
		board.scoreBase += cancelled;
		if (cancelled > 0) {
			int t = 0;
			while (t < cancelled) {
				board.pendingDelays.removeLast();
				++t;
			}
			for (Object listener : board.listeners) {
				((LayoutVisitor) listener).visitFrame(cancelled);
			}
			moves -= cancelled;
		}
		board.setBatching(false);
		// Batching is already off at this point, so an attack that was fully cancelled ends here.
		if (moves == 0) {
			return;
		}
		board.totalLines += moves;
		// Targets are the profiles of the other ACTIVE boards, with teammates skipped in
		// multiRound games.
		final ArrayList<Unit> targets = new ArrayList<Unit>(board.game.entries.size() - 1);
		for (PlayerBoard candidate : (Collection<PlayerBoard>) board.game.entries.values()) {
			if (candidate.state != ActorKind.ACTIVE || candidate == board) continue;
			if (board.game.multiRound && board.team == candidate.team) continue;
			targets.add(candidate.profile);
		}
		if (!targets.isEmpty()) {
			for (Object listener : board.listeners) {
				((LayoutVisitor) listener).visitInt(moves);
			}
			// Example: 7 lines over 3 targets give share 2 and extra 1, so after the shuffle one
			// random target gets 3 and two get 2. With share 0, only the first extra targets
			// receive one line each.
			final int share = moves / targets.size();
			final int extra = moves - share * targets.size();
			int idx = 0;
			Collections.shuffle(targets);
			while (idx < extra) {
				final Unit target = targets.get(idx++);
				board.notifyBoardChanged(target, share + 1, gaps);
			}
			if (share > 0) {
				idx = extra;
				while (idx < targets.size()) {
					final Unit target = targets.get(idx++);
					board.notifyBoardChanged(target, share, gaps);
				}
			}
		}
		board.setBatching(false);
	}

	public float getGarbageDelay(GameRoom scheduler) {
		return this.model.getBaseMultiplier();
	}
}
