/*
 * Goal entry that counts clears of exactly `lines` rows and reports itself met once `limit` such
 * clears have happened. It can show the running count in a panel, and onSelect resets the count to
 * zero.
 */
package unnamed;


public final class ClearCountGoal extends ConfigEntry {
	public int lines;
	public int limit;
	public int hits;
	public boolean showPanel;
	public TextLabel countLabel;

	@Override
	public Component createPanel() {
		// Without showPanel no label is built, so countLabel stays null and the later updates skip
		// it.
		if (!this.showPanel) {
			return null;
		}

		ContainerNode panel = new ContainerNode(new SplitLayout());
		panel.addChild(new TextLabel(ATIVertexStreams.break__2(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
		panel.add(this.countLabel = new TextLabel("0", Alignment.RIGHT));
		return panel;
	}

	public ClearCountGoal(String name, String title, String description, int lines, int limit, int order, boolean enabled, boolean showPanel) {
		super(name, title, description, null, order, enabled);
		this.lines = lines;
		this.limit = limit;
		this.showPanel = showPanel;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		this.hits = 0;
		if (this.countLabel != null) {
			this.countLabel.setText(this.hits + "");
		}
	}

	@Override
	public boolean accepts(PlayerBoard board, int[][] grid, Shape2 piece, int[] rows) {
		if (rows.length == this.lines) {
			++this.hits;
		}

		if (this.countLabel != null) {
			this.countLabel.setText(this.hits + "");
		}

		// A limit of zero or less never completes; for example, with limit 3 the third matching
		// clear returns true.
		return this.limit > 0 && this.hits >= this.limit;
	}

}
