/*
 * Shows a number as a centred text label that tracks this widget's layout. The constructor builds
 * the label from value() and adds it to the parent. refresh() rewrites its text, and each layout
 * or render override repositions the label after the base widget's own work. By default value()
 * reads the game state's total cleared lines.
 */
package unnamed;

public class ScorePanel extends Widget {
	public TextLabel valueLabel;

	@Override
	public void setLabelWidth(float x, float width) {
		super.setLabelWidth(x, width);
		this.valueLabel.setScale(width);
	}

	@Override
	public void render(float x, float y, float size, Component2 target) {
		super.render(x, y, size, target);
		this.valueLabel.setPosition(x, y, size);
	}

	@Override
	public void updateLayout(float x, float y, float size) {
		super.updateLayout(x, y, size);
		this.valueLabel.setPosition(x, y + size);
		// The label box is four sizes wide and 2.8 sizes tall, one size below y; size 0.5 gives a
		// 2.0 by 1.4 box.
		this.valueLabel.setSize(size * 4.0f, size * 2.8f);
		this.valueLabel.setScale2(size * 2.8f);
	}

	@Override
	public void refresh() {
		super.refresh();
		this.valueLabel.setText(Integer.toString(this.value()));
	}

	public ScorePanel(ControlPanel panel) {
		super(panel, "");
		this.valueLabel = new TextLabel(Integer.toString(this.value()), Alignment.CENTER);
		this.valueLabel.setAlign(Align.MIDDLE_CENTER);
		this.parent.add(this.valueLabel);
	}

	protected int value() {
		return this.parent.gameState.totalClearedLines;
	}
}
