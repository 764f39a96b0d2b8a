/*
 * Config entry that counts how often the board's levelLines rises to exactly target, and reports
 * success once that has happened limit times. onSelect resets the counters, and accepts updates
 * them after each placement. Both refresh the right-aligned label that createPanel builds.
 */
package unnamed;


public final class CountdownRow extends ConfigEntry {
	public int target;
	public TextLabel label9;
	public int hits;
	public int limit;
	public int lastValue;

	@Override
	public Component createPanel() {
		ContainerNode panel = new ContainerNode(new SplitLayout());
		panel.addChild(new TextLabel(this.limit == 1 ? ATIVertexStreams.break__2("") : new StringBuilder().insert(0, org.lwjgl.opengl.y.break_("")).append(this.target).append(ATIVertexStreams.break__2("")).toString(), Alignment.LEFT), SplitLayout.HEADER_TAG);
		panel.add(this.label9 = new TextLabel(org.lwjgl.opengl.y.break_(""), Alignment.RIGHT));
		return panel;
	}

	public CountdownRow(String name, String title, String description, int target, int limit, int order, boolean enabled) {
		super(name, title, description, null, order, enabled);
		this.target = target;
		this.limit = limit;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		this.hits = 0;
		this.lastValue = 0;
		if (this.label9 != null) {
			if (this.limit == 1) {
				this.label9.setText(ATIVertexStreams.break__2(""));
			} else {
				this.label9.setText(this.limit + "");
			}
		}

	}

	@Override
	public boolean accepts(PlayerBoard board, int[][] grid, Shape2 piece, int[] lines) {
		// Only an upward arrival counts. With target 10, going from 9 to 10 adds one hit, but
		// staying at 10 on later calls does not, because lastValue is then 10.
		if (this.lastValue < board.levelLines && board.levelLines == this.target) {
			++this.hits;
		}

		this.lastValue = board.levelLines;
		if (this.label9 != null) {
			if (this.limit == 1) {
				this.label9.setText(board.combo + "");
			} else {
				this.label9.setText(this.limit - this.hits + "");
			}
		}

		return this.hits >= this.limit;
	}

}
