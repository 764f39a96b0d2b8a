/*
 * A configuration entry for a line-clear target. Its panel shows a count: onSelect resets it to
 * the target and accepts changes it to the lines still needed. accepts reports completion once the
 * board's cleared lines reach the target.
 */
package unnamed;


public final class LineClearGoal extends ConfigEntry {
	public int target;
	public TextLabel countLabel;

	@Override
	public Component createPanel() {
		ContainerNode panel = new ContainerNode(new SplitLayout());
		panel.addChild(new TextLabel(ATIVertexStreams.break__2(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
		panel.add(this.countLabel = new TextLabel(this.target + "", Alignment.RIGHT));
		return panel;
	}

	public LineClearGoal(String name, String title, String description, int target, int order, boolean enabled) {
		super(name, title, description, target + "", order, enabled);
		this.target = target;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		if (this.countLabel != null) {
			this.countLabel.setText((this.target > 0 ? this.target : 0) + "");
		}
	}

	@Override
	public boolean accepts(PlayerBoard board, int[][] grid, Shape2 piece, int[] lines) {
		if (this.countLabel != null) {
			// With a target of 40 and 15 lines cleared this shows 25, and it never goes below 0.
			// Without a positive target it shows the lines cleared so far.
			this.countLabel.setText((this.target > 0 ? Math.max(0, this.target - board.totalClearedLines) : board.totalClearedLines) + "");
		}

		// A target of zero or less never completes.
		return this.target > 0 && board.totalClearedLines >= this.target;
	}

}
