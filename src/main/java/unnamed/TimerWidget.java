/*
 * Control-panel widget showing the game clock as minutes and seconds, refreshed on each onUpdate.
 * It counts down from the host's base value when that is positive and counts up otherwise. The
 * label is created in the constructor and then positioned and sized by render and updateLayout.
 */
package unnamed;


public final class TimerWidget extends Widget
{
	private String formatTime()
	{
		float t = parent.gameState.gameTime;
		float eliminationCounter = parent.gameState.game.host.getBaseValue();
		// A positive base value turns the clock into a countdown clamped at 0. For example, base
		// 120 at gameTime 45.5 gives 74.5, passed as 1 minute and 14.5 seconds.
		if(eliminationCounter > 0.0F)
			t = eliminationCounter - t;
		if(t < 0.0F)
			t = 0.0F;
		return String.format(GlyphOutliner.decodeString(""), new Object[] {
			Integer.valueOf((int)t / 60), Float.valueOf(t % 60F)
		});
	}

	public TimerWidget(ControlPanel panel)
	{
		super(panel, ARBColorBufferFloat.break_(""));
		timerLabel = new TextLabel(formatTime(), Alignment.RIGHT);
		timerLabel.setAlign(Align.MIDDLE_CENTER);
		parent.add(timerLabel);
	}

	@Override
	public void onUpdate()
	{
		timerLabel.setText(formatTime());
	}

	@Override
	public void setLabelWidth(float f1, float f2)
	{
		super.setLabelWidth(f1, f2);
		timerLabel.setScale(f2);
	}

	@Override
	public void render(float x, float y, float a, Component2 dragBar)
	{
		super.render(x, y, a, dragBar);
		timerLabel.setPosition(x, y, a);
	}

	@Override
	public void updateLayout(float x, float y, float height)
	{
		super.updateLayout(x, y, height);
		timerLabel.setPosition(x, y + height);
		// The label is four heights wide, and its text scale is 0.9 of the height.
		timerLabel.setSize(4.0F * height, 1.0F * height);
		timerLabel.setScale2(0.9F * height);
	}

	@Override
	public double getPreferredHeight()
	{
		return 2.200000047683716D;
	}

	public TextLabel timerLabel;
}
