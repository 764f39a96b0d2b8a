/*
 * Adapts untyped callbacks to PlayerBoard. onResult marks the board READY, subscribes the owning
 * BattleState to it and notifies that state; onEvent forwards to a handleEvent that does nothing.
 */
package unnamed;

public final class ChallengeReadyCallback implements Callback2 {
	public final BattleState owner;

	public void onEvent(Object event, KeyCodes o) {
		handleEvent((PlayerBoard)event, o);
	}

	public void handleEvent(PlayerBoard board, KeyCodes outcomeType) {}

	public void handleResult(PlayerBoard board) {
		board.setState(ActorKind.READY);
		board.addListener(owner);
		BattleState.notifyPlayerReady(owner);
	}

	public void onResult(Object result) {
		handleResult((PlayerBoard)result);
	}

	public ChallengeReadyCallback(BattleState state) {
		owner = state;
	}
}
