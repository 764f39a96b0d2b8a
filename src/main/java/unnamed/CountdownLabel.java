/*
 * Shows a countdown as a config entry whose panel holds a title and a time label. isAllowed
 * recomputes the remaining time from the board's game time, refreshes the label and reports
 * whether the entry applies. The label is only refreshed once createPanel has created it.
 */
package unnamed;


public final class CountdownLabel extends ConfigEntry {
	public float remainingSeconds;
	public TextLabel timeLabel;

	public CountdownLabel(String screenId, String optionId, String title,
			float remainingSeconds, int priority, boolean flag) {
		// The initial text splits the seconds into whole minutes and seconds, e.g. 125 gives 2 and
		// 5.
		super(screenId, optionId, title, String.format(
				EXTFramebufferBlit.break__2(""), (int) remainingSeconds / 60,
				(int) remainingSeconds % 60), priority, flag);
		this.remainingSeconds = remainingSeconds;
	}

	@Override
	public boolean isAllowed(PlayerBoard rg) {
		// Clamped at zero so the label never shows negative time once game time passes the limit.
		float diff = remainingSeconds - rg.gameTime;
		if (diff < 0) {
			diff = 0;
		}
		if (timeLabel != null) {
			timeLabel.setText(String.format(ARBOcclusionQuery.break_(""),
					(int) diff / 60, diff % 60));
		}
		if (rg.game.stage == Stage.DECIDING) {
			// The entry applies only while deciding, for a rank index above 1, after the countdown
			// has run out.
			if (rg.getRankIndex() > 1 && rg.gameTime > remainingSeconds) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Component createPanel() {
		ContainerNode qc1 = new ContainerNode(new SplitLayout());
		qc1.addChild(new TextLabel(EXTFramebufferBlit.break__2(""), Alignment.TITLE),
				SplitLayout.HEADER_TAG);
		timeLabel = new TextLabel(ARBOcclusionQuery.break_(""),
				Alignment.VALUE);
		qc1.add(timeLabel);
		return qc1;
	}
}
