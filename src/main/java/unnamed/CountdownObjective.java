/*
 * An objective that is met once an active player's game time passes a fixed limit, optionally only
 * in games with at least two entries. isAllowed both runs the check and updates the timer label
 * that createPanel builds. Until createPanel has run, timerLabel is null and only the check
 * happens.
 */
package unnamed;

public final class CountdownObjective extends ConfigEntry {
	public float timeLimit;
	public boolean requireTwoPlayers;
	public boolean showCountdown;
	public TextLabel timerLabel;

	public CountdownObjective(String name, String styleName, String description, float timeLimit, boolean showCountdown, boolean requireTwoPlayers, int styleFlags, boolean startAchieved) {
		// The description is formatted from timeLimit as whole minutes and seconds; the cast binds
		// before / and %, so 125.7 becomes 125, giving 2 and 5.
		super(name, styleName, description, String.format(org.lwjgl.opengl.Xd.break__6(""), (int) timeLimit / 60, (int) timeLimit % 60), styleFlags, startAchieved);
		
		this.timeLimit = timeLimit;
		this.showCountdown = showCountdown;
		this.requireTwoPlayers = requireTwoPlayers;
	}

	@Override
	public Component createPanel() {
		ContainerNode ui = new ContainerNode(new SplitLayout());
		ui.addChild(new TextLabel(StringLookupException.resolveName(""), Alignment.START), SplitLayout.HEADER_TAG);
		// The label is kept in timerLabel so that isAllowed can rewrite and move it on every
		// check.
		ui.add(timerLabel = new TextLabel(org.lwjgl.opengl.Xd.break__6(""), Alignment.END));
		return ui;
	}

	@Override
	public boolean isAllowed(PlayerBoard ca) {
		// Remaining time is clamped at zero so the label never shows a negative value after the
		// limit passes.
		float timeLeft = timeLimit - ca.gameTime;
		if (timeLeft < 0) {
			timeLeft = 0;
		}
		if (timerLabel != null) {
			// Minutes come from the truncated int, but seconds keep their fraction because
			// timeLeft % 60 is a float; 75.4 left gives 1 and 15.4.
			timerLabel.setText(String.format(StringLookupException.resolveName(""), (int) timeLeft / 60, timeLeft % 60));
			if (!showCountdown) {
				// f ramps from 0 at 20 or more seconds left to 1 at 5 or fewer; 12.5 left gives
				// 7.5 / 15 = 0.5. f2 adds a one-second cosine bounce scaled by f.
				float f = 1.0f - GeneralUtils.clampFloat((timeLeft - 5) / 15.0f, 0, 1);
				float f2 = f * (0.5f - (float) Math.cos(timeLeft * 2 * Math.PI) * 0.5f);
				timerLabel.setPosition(1, 1.0f - f + f2, 1.0f - f);
			}
		}
		// With requireTwoPlayers, a game with fewer than two entries is never allowed, whatever
		// the time.
		if (requireTwoPlayers) {
			if (ca.game.entries.size() < 2) {
				return false;
			}
		}
		// Only an ACTIVE board whose gameTime strictly exceeds the limit counts; reaching the
		// limit exactly is not enough.
		if (ca.state == ActorKind.ACTIVE) {
			if (ca.gameTime > timeLimit) {
				return true;
			}
		}
		return false;
	}
}
