/*
 * Widget that shows parent.gameState.totalLines in a second label on the same panel, placed one
 * scale below the base label and four scales wide; refresh rewrites its text, and enable and
 * disable both refresh it.
 */
package unnamed;


public final class CounterWidget extends Widget {

	/**
	 * Runs after the super constructor, so the inherited parent field is already set when it is
	 * read.
	 */
	public TextLabel countLabel = new TextLabel(Integer.toString(parent.gameState.totalLines),
			Alignment.CENTER);

	@Override
	public void updateLayout(float x,float y,float scale) {
		super.updateLayout(x,y,scale);
		countLabel.setPosition(x,y + scale);
		countLabel.setSize(scale * 4,scale*1.4f);
		countLabel.setScale2(scale * 1.4f);
	}

	public CounterWidget(ControlPanel panel) {
		super(panel,ARBColorBufferFloat.break_(""));
		countLabel.setAlign(Align.MIDDLE_LEFT);
		parent.add(countLabel);
	}

	@Override
	public void setLabelWidth(float w,float h) {
		super.setLabelWidth(w,h);
		countLabel.setScale(h);
	}

	@Override
	public void refresh() {
		super.refresh();
		countLabel.setText(Integer.toString(parent.gameState.totalLines));
	}

	@Override
	public double getPreferredHeight() {
		return 2.6f;
	}

	@Override
	public void enable() {
		super.enable();
		refresh();
	}

	@Override
	public void render(float x,float y,float scale,Component2 c) {
		super.render(x,y,scale,c);
		countLabel.setPosition(x,y,scale);
	}

	@Override
	public void disable() {
		super.disable();
		refresh();
	}
}
