/*
 * Singleton overlay of framed messages stacked downward from a top slot. addEntry and addMessage
 * append a frame below the last one. init scrolls the stack up, ages each entry and drops expired
 * ones, and doRender fades entries by elapsed and remaining lifetime. onActivate must run before
 * anything is added, because it creates the list. suspend and resume pause aging and scrolling,
 * and a render counter is drawn only in debug mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class MessageFeed extends AnimatedPanel
{
	private TextLabel titleLabel;
	/**
	 * Entries in insertion order; the first is the oldest and anchors the scrolling.
	 */
	private List entries;
	/**
	 * Toggled by key 66; when set, the counter label is drawn.
	 */
	private boolean debugMode;
	private double lastSpawnTime;
	/**
	 * Counts non-modal renders within each time interval, adding two per render while the canvas
	 * is dirty.
	 */
	private int stepCounter;
	/**
	 * Matches the MessageEntry frame height; each entry is placed entryHeight + 0.1 below the
	 * previous one.
	 */
	private static final float entryHeight = 1.45f;
	private static final float wobbleAmplitude = 3;
	@Override
	public void onClick()
	{
		
	}
	@Override
	public boolean navigateByKey(Component b,int ch,char ch2)
	{
		return false;
	}
	@Override
	public void setCanvas(GameScreen fe)
	{
		super.setCanvas(fe);
		titleLabel.setCanvas(fe);
	}
	@Override
	public Component findAt(float x,float y)
	{
		return null;
	}
	
	@Override
	public boolean handleKey(Component b,int i)
	{
		// Key 66 toggles the counter display and key 64 calls MusicPlayer.updateTimeLeft; both
		// keys are consumed.
		if (i == 66)
		{
			debugMode = !debugMode;
			return true;
		}else if (i == 64)
		{
			MusicPlayer.updateTimeLeft();
			return true;
		}
		return false;
	}
	@Override
	public boolean containsPoint(float x,float y)
	{
		return false;
	}
	/**
	 * Private so that getInstance is the only way to create the shared feed.
	 */
	private MessageFeed()
	{
		titleLabel = new TextLabel();
		titleLabel.setPosition(1,1,1);
		titleLabel.setScale2(0.25f);
	}
	public void showResult(ConfigEntry config)
	{
		String title = EXTVertexAttrib64bit.break_("");
		String fullDesc = config.level + EXTFramebufferBlit.break__2("") + config.category + EXTVertexAttrib64bit.break_("");
		// Highlighted results live 18 lifetime units, while addMessage entries live 8 and carry no
		// icon.
		addEntry(UiLayer.LABEL_HIGHLIGHTED,title,fullDesc,18);
	}
	
	public void addMessage(String title,String desc)
	{
		MessageEntry entry = new MessageEntry(title,desc,null,8);
		float f = GameScreen.blockSize * 0.5f;
		// A new entry goes one slot below the last entry's current y. With an empty list it lands
		// on the top slot, one slot below blockSize*0.5.
		if (entries.isEmpty() == false)
			f = ((MessageEntry)entries.get(entries.size() - 1)).frame.y;
		entries.add(entry);
		add(entry.frame);
		entry.frame.setPosition(4.9f, f - entryHeight - 0.1f);
		
	}
	
	public void addEntry(UiLayer layer,String title,String desc,float lifetime)
	{
		MessageEntry entry = new MessageEntry(title,desc,layer,lifetime);
		float f = GameScreen.blockSize * 0.5f;
		if (entries.isEmpty() == false)
			f = ((MessageEntry)entries.get(entries.size() - 1)).frame.y;
		entries.add(entry);
		add(entry.frame);
		entry.frame.setPosition(4.9f, f - entryHeight - 0.1f);
	}
	@Override
	public void init()
	{
		super.init();
		// While suspended, entries neither move nor age.
		if (suspendDepth > 0)
			return;
		
		Iterator i = entries.iterator();
		boolean first = true;
		boolean moved = false;
		
		while (i.hasNext())
		{
			MessageEntry entry = (MessageEntry)i.next();
			// once the newest entry has scrolled below the top slot, slide all entries up
			if (first)
			{
				// Only the first entry's position is tested. If it sits below the top slot, it and
				// every later entry rise by 4*timeStep, so the gap left by a removed entry closes
				// for the whole stack.
				if (entry.frame.y < GameScreen.blockSize * 0.5f-entryHeight - 0.1f)
				{
					moved = true;
					entry.frame.setPosition(entry.frame.x,entry.frame.y + TaskScheduler.timeStep * 4);
				}
				first = false;
			}else 
			{
				if (moved)
					entry.frame.setPosition(entry.frame.x,entry.frame.y + TaskScheduler.timeStep * 4);
			}
			
			// Lifetime falls by 2 per timeStep, so an 8-unit message lasts 4 units of timeStep.
			entry.lifetime -= TaskScheduler.timeStep * 2;
			if (entry.lifetime <= 0)
			{
		
				this.removeChild(entry.frame);
				// Removal goes through the iterator so the ongoing iteration stays valid.
				i.remove();
			}
		}
	}

	@Override
	public void doRender(boolean modal, float relTime)
	{
		 Iterator iterator = entries.iterator();
		 
		
		for(; iterator.hasNext();)
		{
			MessageEntry entry = (MessageEntry)iterator.next();
			float alpha = entry.lifetime;
			float alphaRise = entry.totalLifetime - entry.lifetime;
			// Alpha ramps in over the first 0.25 lifetime units and out over the last 1. For
			// example, with 18 total and 17.9 remaining, alpha is min(17.9, 0.4)=0.4.
			alpha = Math.min(alpha, 4.0f * alphaRise);
			if(alpha > 1.0f)
				alpha = 1.0f;
			entry.frame.setScale(alpha);
			entry.title.place(1f, 1f, 1f, alpha);
			entry.subtitle.place(1f, 1f, 1f, alpha);
		}

		super.doRender(modal, relTime);
		if (!modal)
		{
			if(canvas.dirty)
				stepCounter++;
			stepCounter++;
			// Once per unit of GameScreen.getTime the count is shown and restarted. It restarts at
			// 0, or on a dirty canvas randomly at 0 or -1.
			if(lastSpawnTime + 1D < GameScreen.getTime())
			{
				titleLabel.setText(stepCounter + "");
				titleLabel.setSize(StringRenderer.measureWidth(titleLabel.getText()) * 0.25F, StringRenderer.getGlyphHeight() * 0.25F);
				// Keeps the label's right edge at x=16.
				titleLabel.setPosition(-titleLabel.width + 16f, 0.0F * titleLabel.height);
				if(canvas.dirty)
					stepCounter = -((int)(2.0D * Math.random()));
				else
					stepCounter = 0;
				lastSpawnTime = GameScreen.getTime();
			}
		}
		if(debugMode)
			titleLabel.render(modal, relTime);
	}
	@Override
	public void onActivate()
	{
		setListener(new NoOpListener());
		// entries is created here rather than in the constructor, so the add methods and init need
		// onActivate to have run first.
		entries = new ArrayList();
	}
	public static MessageFeed getInstance()
	{
		if (instance == null)
			instance = new MessageFeed();
		return instance;
	}
	
	public void suspend()
	{
		suspendDepth += 1;
	}
	public void resume()
	{
		// Extra resume calls clamp at zero instead of going negative.
		suspendDepth -= 1;
		if (suspendDepth < 0)
			suspendDepth = 0;
	}
	private static MessageFeed instance;
	private int suspendDepth=0;
	private static final class MessageEntry
	{
		MessageEntry(String title, String subtitle, UiLayer icon, float lifetime)
		{
			this.title = new TextLabel(title);
			this.title.setScale2(0.25F);
			this.subtitle = new TextLabel(subtitle, Alignment.CENTER, true);
			this.subtitle.setAlign(Align.MIDDLE_LEFT);
			this.subtitle.setScale2(0.2F);
			ContainerNode titleBar = new ContainerNode(new SplitLayout());
			ContainerNode titleBar2 = new ContainerNode(new SplitLayout());
			titleBar2.addChild(this.title, SplitLayout.CONTENT_TAG);
			if(icon != null)
				titleBar2.addChild(new PaddedWidget(new ThemedControl(icon, 0.2F, 0.2F), 0.0F, 0.07F, 0.1F, 0.07F), SplitLayout.MARGIN_TAG);
			titleBar.addChild(titleBar2, SplitLayout.HEADER_TAG);
			titleBar.addChild(new PaddedWidget(this.subtitle, 0.0F, 0.08F, 0.0F, 0.0F), SplitLayout.CONTENT_TAG);
			this.frame = new FramedPanel(titleBar, 0.2F, 0.2F, false, FrameStyle.SHADOW, true);
			// The height equals entryHeight, the spacing unit used for stacking.
			this.frame.setSize(3.0F, 1.45F);
			this.totalLifetime = lifetime;
			this.lifetime = lifetime;
		}

		public FramedPanel frame;
		public TextLabel subtitle;
		public float lifetime;
		public float totalLifetime;
		public TextLabel title;
	}
}
