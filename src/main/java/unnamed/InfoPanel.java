/*
 * ScorePanel whose value is totalLines from parent.gameState.
 */
package unnamed;

public final class InfoPanel extends ScorePanel {
	public InfoPanel(ControlPanel panel) {
		super(panel);
	}

	@Override
	protected int value() {
		return this.parent.gameState.totalLines;
	}
}
