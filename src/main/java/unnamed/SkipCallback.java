/*
 * When an opponent's board becomes ready, sets its difficulty from the task's weight and counts it
 * toward the round start; events are ignored.
 */
package unnamed;

public final class SkipCallback implements Callback2 {
	public final BattleState owner;

	public void onEvent(Object event, KeyCodes o) {
		handleEvent((PlayerBoard)event, o);
	}

	public SkipCallback(BattleState state) {
		owner = state;
	}

	public void onResult(Object result) {
		handleResult((PlayerBoard)result);
	}

	public void handleEvent(PlayerBoard board, KeyCodes outcomeType) {}

	public void handleResult(PlayerBoard board) {
		((AiPlayer)board).setDifficulty(owner.source.weight);
		BattleState.notifyPlayerReady(owner);
	}
}
