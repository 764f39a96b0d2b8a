/*
 * Callback that, on success, sets the board to READY, adds the battle screen as its listener and
 * advances the battle's tick; failure events go to an empty handler.
 */
package unnamed;

public final class PlayerReadyCallback implements Callback2 {
	public final BattleScreen battle;

	@Override
	public void onResult(Object obj) {
		onSuccess(((PlayerBoard) obj));
	}

	@Override
	public void onEvent(Object obj, KeyCodes error) {
		onFailed(((PlayerBoard) obj), error);
	}

	public void onFailed(PlayerBoard board, KeyCodes error) {
	}

	public void onSuccess(PlayerBoard board) {
		board.setState(ActorKind.READY);
		board.addListener(battle);
		BattleScreen.advanceTick(battle);
	}

	public PlayerReadyCallback(BattleScreen screen) {
		battle = screen;
	}
}
