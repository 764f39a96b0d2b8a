/*
 * Completes one opponent's setup: the board that arrives is cast to AiPlayer, given the session
 * weight as its difficulty, and the battle's tick is advanced. Failures are ignored.
 */
package unnamed;

public final class DifficultyCallback implements Callback2 {

	public final BattleScreen battle;

	public void applyDifficulty(PlayerBoard board) {
		((AiPlayer) board).setDifficulty(battle.session.weight);
		BattleScreen.advanceTick(battle);
	}

	@Override
	public void onResult(Object obj) {
		applyDifficulty((PlayerBoard) obj);
	}

	@Override
	public void onEvent(Object obj, KeyCodes error) {
		onFailed((PlayerBoard) obj, error);
	}

	public void onFailed(PlayerBoard board, KeyCodes error) {
	}

	public DifficultyCallback(BattleScreen screen) {
		battle = screen;
	}
}
