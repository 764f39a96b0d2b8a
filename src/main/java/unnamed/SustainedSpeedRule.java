/*
 * Config entry that becomes allowed once an active board has spent more than startValue seconds of
 * game time at or above threshold speed. onSelect rewinds both counters.
 */
package unnamed;


public final class SustainedSpeedRule extends ConfigEntry
{
	public double lastDuration;
	public int threshold;
	public float startValue;
	public float remaining;
	@Override
	public void onSelect(PlayerBoard board)
	{
		lastDuration=0.0;
		remaining=startValue;
	}
	@Override
	public Component createPanel()
	{
		ContainerNode panel=new ContainerNode(new SplitLayout());
		panel.addChild(new TextLabel(org.lwjgl.opengl.N.break_(""),Alignment.LEFT),SplitLayout.HEADER_TAG);
		panel.add(new TextLabel(threshold+ARBVertexBlend.break__6(""),Alignment.RIGHT));
		return panel;
	}
	public SustainedSpeedRule(String name, String description, String category, int minSpeed, float duration, int level, boolean flag)
	{
		super(name,description,category,org.lwjgl.opengl.N.break_("")+minSpeed+ARBVertexBlend.break__6(""),level,flag);
		threshold=minSpeed;
		startValue=duration;
	}
	@Override
	public boolean isAllowed(PlayerBoard rg) 
	{
		if(rg.state!=ActorKind.ACTIVE)
		{
			return false;
		}
		// Only time spent at speed is charged, but lastDuration advances either way. Example: with
		// startValue 10 and calls at times 0, 4 and 11, all at speed, remaining goes 10, 6, -1, so
		// the last call returns true.
		if(rg.currentSpeed >= threshold) 
		{
			remaining -= (rg.gameTime - lastDuration);
		}
		lastDuration=rg.gameTime;
		if(remaining<0.0F)
		{
			return true;
		}
		return false;
	}
}
