/*
 * A config entry that is accepted once the board's piece count reaches a threshold. createPanel
 * builds a header plus a centred label and keeps that label, so onSelect and accepts can update
 * it; before a panel exists, they skip the label.
 */
package unnamed;


public final class TurnGatedNode
    extends ConfigEntry {
  public int threshold;
  public TextLabel textLabel;

  public TurnGatedNode(String name, String category, String description, int threshold, int sortOrder, boolean visible) {
    super(name, category, description, ARBOcclusionQuery.break_("") + threshold, sortOrder, visible);
    this.threshold = threshold;
  }

  @Override
  public void onSelect(PlayerBoard board) {
    if (textLabel != null) {
      textLabel.setText(threshold + "");
    }
  }

  @Override
  public boolean accepts(PlayerBoard board, int[][] boardBefore, Shape2 piece, int[] clearedRows) {

    if (textLabel != null) {
      // With threshold 10, a count of 7 shows "3" and returns false, and a count of 10 shows "0"
      // and returns true. Only counts above 10 switch to the fixed text.
      if (threshold < board.pieceCount) {
        textLabel.setText(APPLEFlushBufferRange.break_(""));
      } else {
        // remaining count until the threshold is reached
        textLabel.setText((threshold - board.pieceCount) + "");
      }
    }
    return board.pieceCount >= threshold;
  }

  @Override
  public Component createPanel() {
    ContainerNode panel = new ContainerNode(new SplitLayout());
    panel.addChild(new TextLabel(ARBOcclusionQuery.break_(""), Alignment.LEFT), SplitLayout.HEADER_TAG);
    // Each call replaces the stored label, so updates go to the newest panel only.
    textLabel = new TextLabel(APPLEFlushBufferRange.break_(""), Alignment.CENTER);
    panel.add(textLabel);
    return panel;
  }
}
