/*
 * A configuration entry whose panel shows the board's total line count. onSelect resets it to 0
 * and each accepts call refreshes it.
 */
package unnamed;


public final class LineCountEntry extends ConfigEntry {
	public TextLabel countLabel;

	@Override
	public Component createPanel() {
		ContainerNode panel = new ContainerNode(new SplitLayout());
		panel.addChild(new TextLabel(ATIVertexStreams.break__2(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
		panel.add(this.countLabel = new TextLabel("0", Alignment.RIGHT));
		return panel;
	}

	@Override
	public void onSelect(PlayerBoard board) {
		if (this.countLabel != null) {
			this.countLabel.setText("0");
		}
	}

	@Override
	public boolean accepts(PlayerBoard board, int[][] grid, Shape2 piece, int[] lines) {
		if (this.countLabel != null) {
			this.countLabel.setText(board.totalLines + "");
		}

		// Never reports completion; the entry only displays the count.
		return false;
	}

}
