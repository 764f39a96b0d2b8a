/*
 * Rules for a 40-line race. Boards are 10 by 28 and no attack lines are sent. Active players rank
 * above inactive ones, then by lines cleared. A player is blocked once they have cleared 40 lines.
 */
package unnamed;

public final class LineRaceMode extends ActionSelector {
	@Override
	public boolean isBetter(PlayerBoard player, PlayerBoard game2) {
		if (player.state == ActorKind.ACTIVE && game2.state != ActorKind.ACTIVE) {
			return true;
		} else if (player.state != ActorKind.ACTIVE && game2.state == ActorKind.ACTIVE) {
			return false;
		}
		return player.totalClearedLines > game2.totalClearedLines;
	}

	@Override
	public void resetGrid(PlayerBoard game2) {
		game2.board = new int[10][28];
	}

	@Override
	public int countAttackLines(PlayerBoard game, int[] finalScreen) {
		return 0;
	}

	@Override
	public ControlPanel.Stage[] getStages() {
		return new ControlPanel.Stage[] { ControlPanel.Stage.PREVIEW, ControlPanel.Stage.COUNTER, ControlPanel.Stage.SCORE };
	}

	@Override
	public boolean isBlocked(PlayerBoard player) {
		if (player.totalClearedLines >= 40) {
			return true;
		}
		return false;
	}

	@Override
	public void checkTopOut(PlayerBoard player, int totalGravity) {
		// A piece that collides on arrival is stamped into the board, and the player is set to
		// SPAWNING.
		if (player.currentPiece.collidesWith(player.board)) {
			player.currentPiece.stampInto(player.board);
			player.setState(ActorKind.SPAWNING);
			return;
		}
		if (player.totalClearedLines >= 40) {
			player.setState(ActorKind.SPAWNING);
			// Only rooms that are not ClientRoom reset the game.
			if (!(player.game instanceof ClientRoom)) {
				player.game.reset();
			}
			return;
		}
	}

	@Override
	public int priority(PlayerBoard player) {
		// Gives the lines still to clear, for example 40 - 12 = 28; this goes negative past the
		// goal.
		return 40 - player.totalClearedLines;
	}
}
