/*
 * Widget that shows the host's priority for the panel's game state as a centered number, with the
 * label added to the parent panel. refresh re-reads the value, and the layout and render overrides
 * keep the label aligned with the widget.
 */
package unnamed;

import org.lwjgl.opengl.yc;

public final class CounterPanel extends Widget {
	public TextLabel counterLabel;

	@Override
	public void setLabelWidth(float x, float width) {
		super.setLabelWidth(x, width);
		this.counterLabel.setScale(width);
	}

	@Override
	public void render(float x, float y, float size, Component2 target) {
		super.render(x, y, size, target);
		this.counterLabel.setPosition(x, y, size);
	}

	@Override
	public void updateLayout(float x, float y, float size) {
		super.updateLayout(x, y, size);
		// The label sits one size below the widget; a size of 10 gives a 40 by 28 box starting at
		// y plus 10.
		this.counterLabel.setPosition(x, y + size);
		this.counterLabel.setSize(size * 4.0f, size * 2.8f);
		this.counterLabel.setScale2(size * 2.8f);
	}

	@Override
	public void refresh() {
		super.refresh();
		this.counterLabel.setText(Integer.toString(this.parent.gameState.game.host.priority(this.parent.gameState)));
	}

	public CounterPanel(ControlPanel panel) {
		super(panel, yc.break_(""));
		this.counterLabel = new TextLabel(Integer.toString(this.parent.gameState.game.host.priority(this.parent.gameState)), Alignment.CENTER);
		this.counterLabel.setAlign(Align.MIDDLE_CENTER);
		this.parent.add(this.counterLabel);
	}

}
