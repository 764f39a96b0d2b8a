/*
 * Score panel whose value is the parent game state's multi-line bonus, truncated to an int.
 */
package unnamed;

public final class StatusPanel extends ScorePanel {
	public StatusPanel(ControlPanel panel) {
		super(panel);
	}

	@Override
	protected int value() {
		return (int)this.parent.gameState.multiLineBonus;
	}
}
