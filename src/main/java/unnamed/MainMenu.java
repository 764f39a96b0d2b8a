/*
 * Main menu panel. onActivate builds a horizontal row of animated buttons, linked for keyboard
 * navigation, plus a right-aligned title label. init advances animPhase by TaskScheduler.timeStep
 * and uses it to alternate the label between the title and the current music track while fading it
 * in and out. animPhase is the state shared by the two: onActivate sets it to 0.5 and init moves
 * it forward. The quit button exists only outside an applet.
 */
package unnamed;

import net.torviria.cultris.Cultris;


public final class MainMenu extends AnimatedPanel
{

	private Button2 quitButton;
	private static boolean firstFrame = true;
	private ContainerNode menuPanel;
	private TextLabel titleText;
	private float animPhase;

	public MainMenu()
	{
		animPhase = 0.0F;
	}

	@Override
	public void init()
	{
		super.init();
		// The integer part of animPhase selects the text shown, and the text is replaced only when
		// that part changes.
		int animPhaseIdx1 = (int)animPhase;
		animPhase += TaskScheduler.timeStep * 0.1F;
		// Wraps animPhase into [0, 2), so phase 0 shows the title and phase 1 the track, each
		// lasting 10 units of timeStep.
		for(; animPhase >= 2.0F; animPhase -= 2.0F);
		if(animPhaseIdx1 != (int)animPhase)
			switch((int)animPhase)
			{
			case 0:
				titleText.clearReplacements();
				titleText.setText(buildTitle());
				break;

			case 1:
				titleText.setText((new StringBuilder()).append(NVPointSprite.break_("")).append(SettingsStore.getRatioC() == 0.0F ? org.lwjgl.opengl.qd.break_("") : "").append(NVPointSprite.break_("")).append(MusicPlayer.getCurrentLabel()).append(org.lwjgl.opengl.qd.break_("")).append(MusicPlayer.getCurrentTitle()).toString());
				// The track title is linked to its path only when a path exists.
				if(MusicPlayer.getCurrentPath() != null)
					titleText.putReplacement(MusicPlayer.getCurrentTitle(), MusicPlayer.getCurrentPath());
				break;

			default:
				break;
			}
		// Alpha follows a triangle over each phase unit, capped at 0.5. At a fraction of 0.1 it is
		// (0.5-0.4)*2.3=0.23, and it holds at 0.5 from about 0.22 to 0.78.
		titleText.place(1.0F, 1.0F, 1.0F, Math.min((0.5F - Math.abs(animPhase % 1.0F - 0.5F)) * 2.3F, 0.5F));
	}

	@Override
	public boolean handleKey(Component b, int i)
	{
		// quitButton stays null inside an applet, so the key is then left unhandled.
		if(quitButton == null)
			return false;
		if(i == 1)
		{
			// A first press of key 1 focuses the quit button, and a second press while it is
			// focused quits.
			if(getChild() == quitButton)
				canvas.quit();
			else
				setChild(quitButton);
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public void onActivate()
	{
		((NetworkSession)Registry.instance).flushAll();
		menuPanel = new ContainerNode(new BoxLayout(Direction.HORIZONTAL, 0.15F));
		AnimatedButton k1 = new AnimatedButton(NVPointSprite.break_(""), 0.4F, new MenuScreen());
		menuPanel.add(k1);
		AnimatedButton k2 = new AnimatedButton(org.lwjgl.opengl.qd.break_(""), 0.4F, new ProgressionScreen());
		menuPanel.add(k2);
		AnimatedButton k3 = new AnimatedButton(NVPointSprite.break_(""), 0.4F, new KeyBindingMenu());
		menuPanel.add(k3);
		// The quit button and its navigation cell are added only outside an applet.
		if(!Cultris.inApplet)
		{
			quitButton = new AnimatedButton(org.lwjgl.opengl.qd.break_(""), 0.4F, new Listener() {

				public void handle(Component source)
				{
					// The anonymous listener reaches the menu's canvas through getHost.
					MainMenu.getHost(MainMenu.this).quit();
				}

			});
			menuPanel.add(quitButton);
			EventRouter.linkCells(new Component[][] {
				new Component[] {
					k1, k2, k3, quitButton
				}
			});
		} else
		{
			EventRouter.linkCells(new Component[][] {
				new Component[] {
					k1, k2, k3
				}
			});
		}
		menuPanel.add(new Position(16.0F, 0.0F));
		ContainerNode ph4 = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.1F));
		ph4.add(new PaddedWidget(new TextLabel(NVPointSprite.break_(""), Alignment.LEFT), 0.15F, 0.0F, 0.0F, 0.0F));
		FramedPanel f = new FramedPanel(menuPanel, 0.0F, 0.0F, FrameStyle.SOLID, false, 3);
		ph4.add(f);
		ContainerNode sl = new ContainerNode(new SizeLayout());
		sl.add(ph4);
		titleText = new TextLabel(buildTitle());
		titleText.setMarkup(true);
		titleText.setAlign(Align.MIDDLE_RIGHT);
		titleText.setScale2(0.24F);
		titleText.place(1.0F, 1.0F, 1.0F, 0.0F);
		// Starting at 0.5 shows the title at the full 0.5 alpha at once. The first text swap comes
		// when the phase crosses 1.
		animPhase = 0.5F;
		addChild(sl, SplitLayout.CONTENT_TAG);
		addChild(new PaddedWidget(titleText, 0.0F, 0.0F, 0.0F, 0.05F), SplitLayout.BODY_TAG);
	}

	@Override
	public void onClick()
	{
		// firstFrame is static, so only the first onClick of any MainMenu skips the sound.
		if(!firstFrame)
			MusicPlayer.playEffect(SoundKey.SOUND_14, 1.0F);
		firstFrame = false;
	}

	@Override
	public boolean isDraggable()
	{
		return false;
	}

	public static GameScreen getHost(MainMenu menu)
	{
		return menu.canvas;
	}

	private String buildTitle()
	{
		return org.lwjgl.opengl.qd.break_("");
	}

}
