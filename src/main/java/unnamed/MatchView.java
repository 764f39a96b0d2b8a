/*
 * The in-match screen. It keeps one ControlPanel for each board that is a KeyRepeatState, and a
 * BoardViewGrid that lookups fall back to. These are arranged in two selectable columns whose
 * contents depend on the CombatMode. The screen registers with the room in the ACTIVE phase and
 * takes room payloads through accept, which adds boards, updates dig levels, resets the flash
 * timer and queues hits. init counts down the flash and turns queued hits into particle trails
 * with sound. Key handlers send input either to a chat console or to the local boards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class MatchView extends ContainerNode implements PayloadAcceptor, ElementListener
{
	private SelectableList leftRow;
	private SelectableList rightRow;
	/**
	 * Opacity factor for the right column's backdrop; 0 hides it.
	 */
	private float glowStrength;
	private float flashTimer;
	public GameRoom board;
	private ParticleSystem renderer;
	private boolean paused;
	private ArrayList actions;
	private BoardViewGrid reserve;
	private ConsoleScreen leftActor;
	private ConsoleScreen rightActor;
	private Component leftBar;
	private Component rightBar;
	/**
	 * Keyed by source unit. Each value is a Pair of a Float countdown and a LinkedList of
	 * Pair(target unit, row offsets) still waiting to be shown.
	 */
	private LinkedHashMap pendingHits=new LinkedHashMap();
	/**
	 * PREPARING sets this to 28; after that it is lowered to the fewest filled rows any board has
	 * reported.
	 */
	private int threshold;
	private CombatMode mode2;
	public void accept(Callback payload) 
	{
		if(payload instanceof ItemEntry)
		{
			if(board.host instanceof DigRaceMode)
			{
				ItemEntry re=(ItemEntry)payload;
				PlayerBoard rg=(PlayerBoard)board.entries.get(re.key);
				
				if(rg!=null)
				{
					// When a board reports fewer filled rows than the lowest so far, every panel's
					// HUD level becomes 28 minus that count; for example, 10 rows gives level 18.
					int count=rg.countFilledRows();
					if(count<threshold)
					{
						threshold=count;
						for(Iterator iterator=board.entries.values().iterator();iterator.hasNext();)
						{
							ControlPanel ld=findActorFor((PlayerBoard)iterator.next());
							if(ld!=null)
							{
								ld.setHudLevel(28-threshold);
							}
						}
					}
				}
			}
		}
		else if(payload instanceof SavedSlot)
		{
			SavedSlot lf=(SavedSlot)payload;
			ActorKind state;
			// Adds a panel only when the board's state is none of PAUSED, CLEARING, INITIAL or
			// GAME_OVER.
			if((state=((PlayerBoard)board.entries.get(lf.slot)).state)!=ActorKind.PAUSED&&state!=ActorKind.CLEARING&&state!=ActorKind.INITIAL&&state!=ActorKind.GAME_OVER)
			{
				addActor((PlayerBoard)board.entries.get(lf.slot));
			}
		}
		else if(payload instanceof TypedPayload)
		{
			TypedPayload c=(TypedPayload)payload;
			switch(c.kind)
			{
				case IDLE:
				{
					return;
				}
				case PREPARING:
				{
					// The selection is left alone when item 0 is already selected, when there are
					// no panels, or when the first panel is paused or over.
					if(leftRow.getSelectedIndex()==0||actions.size()<=0||((ControlPanel)actions.get(0)).gameState.state==ActorKind.PAUSED||((ControlPanel)actions.get(0)).gameState.state==ActorKind.GAME_OVER)
					{
						break;
					}
					// A chat console that has typed text stays selected; in every other case both
					// columns go back to item 0.
					if(leftRow.getSelected()==rightBar)
					{
						if(!"".equals(rightActor.input.getText()))
						{
							break;
						}
						leftRow.setSelectedIndex(0);rightRow.setSelectedIndex(0);
					}
					else if(leftRow.getSelected()==leftBar)
					{
						if(!"".equals(leftActor.input.getText()))
						{
							break;
						}
						leftRow.setSelectedIndex(0);rightRow.setSelectedIndex(0);
					}
					else
					{
						leftRow.setSelectedIndex(0);rightRow.setSelectedIndex(0);
					}
					break;
				}
				case SCHEDULING:
				{
					pendingHits.clear();
					return;
				}
				default:
				{
					return;
				}
			}
			// Only PREPARING reaches this point, since the other cases return. It starts a 2.0
			// flash countdown that init ticks down and resets the dig threshold.
			flashTimer=2.0F;
			threshold=28;
		}
		else if(payload instanceof ConditionalRecord)
		{
			ConditionalRecord pc1=(ConditionalRecord)payload;
			// Adds a panel for a reported board that is a KeyRepeatState, unless the mode is
			// BOARD_ONLY.
			if(board.entries.get(pc1.content) instanceof KeyRepeatState&&mode2!=CombatMode.BOARD_ONLY)
			{
				addActor((PlayerBoard)board.entries.get(pc1.content));
				return;
			}
		}
		else if(payload instanceof Range)
		{
			Range e=(Range)payload;
			Range e1=e;
			// A hit from a unit to itself only plays a sound at half that panel's volume, and only
			// while the host can continue and the screen is not paused. Other hits are queued once
			// per count, so a count of 3 queues three trails.
			if(e.from==e.to)
			{
				if(board.host.canContinue()&&!paused)
				{
					MusicPlayer.playEffect(SoundKey.SOUND_9,findActor(e1.to).volume*0.5F);
					return;
				}
			}
			else
			{
				if(!pendingHits.containsKey(e1.from))
				{
					pendingHits.put(e1.from,new Pair(0.0F,new LinkedList()));
				}
				for(int i=0;i<e1.count;i++)
				{
					((LinkedList)((Pair)pendingHits.get(e1.from)).second).add(new Pair(e1.to,e1.data));
				}
			}
		}
	}
	@Override
	public void onTick()
	{
		super.onTick();
		if(board!=null)
		{
			board.removeFromAll(this);
		}
	}
	public void setPaused(boolean paused)
	{
		this.paused=paused;
		// Pausing calls visitTry on every local panel and every grid item; resuming calls
		// endSuspend on the same set.
		if(this.paused)
		{
			for(Iterator iterator1=actions.iterator();iterator1.hasNext();((ControlPanel)iterator1.next()).visitTry());
			for(Iterator iterator2=reserve.items.iterator();iterator2.hasNext();((ControlPanel)iterator2.next()).visitTry());
		}
		else
		{
			for(Iterator iterator3=actions.iterator();iterator3.hasNext();((ControlPanel)iterator3.next()).endSuspend());
			for(Iterator iterator4=reserve.items.iterator();iterator4.hasNext();((ControlPanel)iterator4.next()).endSuspend());
		}
	}
	public boolean canPlace(Component component, int keyCode, char ch)
	{
		// The configured key, when it is not Escape, is always accepted. With a chat console
		// selected, its bounds are recomputed and the key is refused. Otherwise the result is true
		// if any non-initial local board finds the key relevant.
		if(keyCode!=Keyboard.KEY_ESCAPE&&keyCode==SettingsStore.getInt(AMDMultiDrawIndirect.break_("")))
		{
			return true;
		}
		else if(leftRow.getSelected()==rightBar||rightRow.getSelected()==rightBar)
		{
			rightActor.recomputeBounds();
			return false;
		}
		else if(leftRow.getSelected()==leftBar||rightRow.getSelected()==leftBar)
		{
			leftActor.recomputeBounds();
			return false;
		}
		else
		{
			// This ORs the answers of all boards instead of stopping at the first match.
			boolean flag=false;
			Iterator iterator=actions.iterator();
			do
			{
				if(!iterator.hasNext())
				{
					return flag;
				}
				ControlPanel ld;
				if((ld=(ControlPanel)iterator.next()).gameState.state!=ActorKind.INITIAL)
				{
					
					flag |= ((KeyRepeatState)ld.gameState).isKeyRelevant(keyCode);
				}
			}
			while(true);
		}
	}
	public MatchView(CombatMode mode, GameRoom board)
	{
		super(new NoOpListener());
		actions=new ArrayList();
		this.board=board;
		this.board.addEntry(this,Phase.ACTIVE);
		mode2=mode;
		renderer=new ParticleSystem();
		add(renderer);
		flashTimer=0.0F;
		leftRow=new SelectableList();
		rightRow=new SelectableList();
		paused=false;
		// The grid must exist before addAllFromBoard runs, because addActor's findActorFor
		// searches it.
		reserve=new BoardViewGrid(board,mode);
		addAllFromBoard();
		// The mode decides what the columns hold. BOARD_ONLY adds the grid directly and draws no
		// right backdrop. RIGHT_FIRST, DUEL_RIGHT and FULL add chat consoles to the left column
		// and return early after the same three calls found at the end of the method.
		switch(mode2)
		{
			case BOARD_ONLY:
			{
				add(reserve);
				glowStrength=0.0F;
				break;
			}
			case SOLO:
			{
				rightRow.addItem(AMDDebugOutput.break__3(""),reserve);
				glowStrength=1.0F;
				break;
			}
			case LEFT_ONLY:
			{
				glowStrength=1.0F;
				break;
			}
			case RIGHT_FIRST:
			{
				rightRow.addItem(AMDMultiDrawIndirect.break_(""),reserve);
				glowStrength=1.0F;
				rightActor = new GlobalLogPanel();
				leftRow.addItem(rightActor.getPrompt(),rightBar = new PaddedWidget(rightActor, 0.2F));
				add(leftRow);
				add(rightRow);
				setListener(this);
				return;
			}
			case DUEL_RIGHT:
			{
				rightActor = new GlobalLogPanel();
				leftRow.addItem(rightActor.getPrompt(),rightBar = new PaddedWidget(rightActor, 0.2F));
				add(leftRow);
				add(rightRow);
				setListener(this);
				return;
			}
			case FULL:
			{
				leftActor = new LimitedLogHandler(this.board);
				leftRow.addItem(leftActor.getPrompt(),leftBar = new PaddedWidget(leftActor, 0.2F));
				rightActor = new GlobalLogPanel();
				leftRow.addItem(rightActor.getPrompt(),rightBar = new PaddedWidget(rightActor, 0.2F));
				rightRow.addItem(AMDDebugOutput.break__3(""),reserve);
				rightRow.addItem(AMDMultiDrawIndirect.break_(""),new StandingsPanel(this.board));
				glowStrength=1.0F;
				add(leftRow);
				add(rightRow);
				setListener(this);
				return;
			}
			// HIDDEN falls through into EMPTY, so it gets both the grid and a standings panel.
			case HIDDEN:
			{
				rightRow.addItem(AMDDebugOutput.break__3(""),reserve);
			}
			case EMPTY:
			{
				rightRow.addItem(AMDMultiDrawIndirect.break_(""),new StandingsPanel(this.board));
				glowStrength=1.0F;
				break;
			}
			default:
			{
				break;
			}
		}
		add(leftRow);
		add(rightRow);
		setListener(this);
	}
	public void broadcastValue(Component component, int keyCode)
	{
		// Releases reach every local board in all modes except BOARD_ONLY; unlike presses, no
		// state is checked.
		if(mode2==CombatMode.BOARD_ONLY)
		{
			return;
		}
		for(Iterator iterator=actions.iterator();iterator.hasNext();((KeyRepeatState)((ControlPanel)iterator.next()).gameState).onKeyReleased(keyCode));
	}
	@Override
	public void doRender(boolean flag, float alpha) 
	{
		GameScreen.enableLineSmooth();
		// Draws the left column's backdrop at 60% of alpha. Vertices subtract this node's x, which
		// makes them relative to it.
		if(mode2!=CombatMode.BOARD_ONLY)
		{
			GL11.glColor4f(0.0F,0.0F,0.0F,alpha*0.6F);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(leftRow.x-x,0.0F);
			GL11.glVertex2f(leftRow.x-x,height);
			GL11.glVertex2f(leftRow.x+leftRow.width-x,height);
			GL11.glVertex2f(leftRow.x+leftRow.width-x,0.0F);
			GL11.glEnd();
		}
		// The right backdrop is scaled by glowStrength as well as alpha.
		if(glowStrength>0.0F)
		{
			GL11.glColor4f(0.0F,0.0F,0.0F,glowStrength*alpha*0.6F);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex2f(rightRow.x-x,0.0F);
			GL11.glVertex2f(rightRow.x-x,height);
			GL11.glVertex2f(rightRow.x+rightRow.width-x,height);
			GL11.glVertex2f(rightRow.x+rightRow.width-x,0.0F);
			GL11.glEnd();
		}
		super.doRender(flag,alpha);
	}
	/**
	 * Matches panels by their board's profile unit, then falls back to the grid.
	 */
	public ControlPanel findActor(Unit component)
	{
		ControlPanel ld;
		for(Iterator iterator=actions.iterator();iterator.hasNext();)
		{
			if((ld=(ControlPanel)iterator.next()).gameState.profile==component)
			{
				
				return ld;
			}
		}
		return reserve.findItemByComponent(component);
	}
	@Override
	public void init()
	{
		super.init();
		// The countdown runs even while paused; only the sounds are skipped. From 2.0 with a step
		// of 0.3, the ticks reaching 1.7 and 0.8 cross a whole number and play SOUND_11. The tick
		// reaching -0.1 truncates to 0, the same as 0.2, so only SOUND_12 plays.
		if(flashTimer>0.0F)
		{
			int beforeFlash = (int)flashTimer;
			flashTimer -= TaskScheduler.timeStep;
			int afterFlash = (int)flashTimer;
			if(flashTimer<=0.0F&&!paused)
			{
				MusicPlayer.playEffect(SoundKey.SOUND_12,1.0F);
			}
			if(afterFlash!=beforeFlash&&!paused)
			{
				MusicPlayer.playEffect(SoundKey.SOUND_11,1.0F);
			}
		}
		// Empty queues are removed. Otherwise the countdown drops by the time step, and while it
		// is below zero the next hit is released and 0.02 to 0.11 is added, which spreads several
		// hits apart. A new entry starts at 0, so its first hit fires on the next tick.
		for(Iterator iterator=pendingHits.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry;
			if(((LinkedList)((Pair)(entry = (Map.Entry)iterator.next()).getValue()).second).isEmpty())
			{
				iterator.remove();
			}
			else
			{
				((Pair)entry.getValue()).first = ((Float)((Pair)entry.getValue()).first).floatValue() - TaskScheduler.timeStep;
				for(; ((Float)((Pair)entry.getValue()).first).floatValue() < 0.0F && !((LinkedList)((Pair)entry.getValue()).second).isEmpty();)
				{
					((Pair)entry.getValue()).first = ((Float)((Pair)entry.getValue()).first).floatValue() + (0.02F + (float)Math.random() * 0.09F);
					Pair pairAlias = (Pair)((LinkedList)((Pair)entry.getValue()).second).removeFirst();
					animateSwap((Unit)entry.getKey(), (Unit)pairAlias.first, (int[])pairAlias.second);
				}
			}
		}
	}
	public void onDetach(ContainerNode container) 
	{
		priority = 16.0F;
		scale2 = GameScreen.blockSize;
	}
	public void onAttach(ContainerNode container) 
	{
		// w is the panel width: the container height less 0.32 of a glyph height, times the panel
		// aspect ratio. With no panels the right column fills the container. With one panel the
		// left column takes w and the right column takes the rest after a gap of 2% of this node's
		// width. With two panels each column takes w, centered in its half of the container.
		float w=(container.height-StringRenderer.getGlyphHeight()*0.4F*0.8F)*ControlPanel.aspectRatio();
		switch(actions.size())
		{
			case 0:
			{
				leftRow.setSize(0.0F,0.0F);
				rightRow.setPosition(container.x,container.y);
				rightRow.setSize(container.width, container.height);
				break;
			}
			case 1:
			{
				leftRow.setPosition(container.x,container.y);
				leftRow.setSize(w, container.height);
				rightRow.setPosition(container.x+w+0.02F*width,container.y);
				rightRow.setSize(container.width-w-0.02F*width,container.height);
				break;
			}
			case 2:
			{
				leftRow.setPosition(container.x+(container.width/2.0F-w)/2.0F,container.y);
				leftRow.setSize(w,container.height);
				rightRow.setPosition(container.x-(container.width/2f-w)/2f+container.width-w,container.y);
				rightRow.setSize(w,container.height);
				// Two panels require exactly two boards in the room, and any other panel count
				// above one throws.
				if(board.entries.size()!=2)
				{
					throw new RuntimeException(AMDDebugOutput.break__3(""));
				}
				break;
			}
			default:
			{
				throw new RuntimeException(AMDMultiDrawIndirect.break_(""));
			}
		}
		if(mode2==CombatMode.BOARD_ONLY)
		{
			reserve.setPosition(container.x,container.y);
			reserve.setSize(container.width, container.height);
		}
		renderer.setPosition(container.x,container.y);
		renderer.setSize(container.width,container.height);
		// A dragged grid item brings the right column to the front; otherwise the particle layer
		// goes to the front.
		if(reserve.hasDraggedItem())
		{
			moveToFront(rightRow);
			return;
		}
		moveToFront(renderer);
	}
	/**
	 * Matches panels by board identity, then falls back to the grid.
	 */
	public ControlPanel findActorFor(PlayerBoard rg) 
	{
		ControlPanel ld;
		for(Iterator iterator=actions.iterator();iterator.hasNext(); )
		{
			if((ld=(ControlPanel)iterator.next()).gameState==rg)
			{
				return ld;
			}
		}
		return reserve.findItem(rg);
	}
	public boolean handleKey2(Component component, int keyCode)
	{
		if(mode2==CombatMode.BOARD_ONLY)
		{
			return false;
		}
		Unit component1;
		if(keyCode==Keyboard.KEY_ESCAPE)
		{
			return false;
		}
		else if(keyCode==Keyboard.KEY_F2&&TargetChecks.canTarget(component1=Registry.instance.findEntry(Key.ARROWS),board))
		{
			board.dispatch(new BinaryNode(component1,NodeType.JOIN));
			return true;
		}
		else if(keyCode==SettingsStore.getInt(AMDDebugOutput.break__3("")))
		{
			if(leftRow.lastIndex()>1||rightRow.lastIndex()>1)
			{
				if(leftRow.getSelectedIndex()==0&&rightRow.getSelectedIndex()==0)
				{
					if(leftRow.lastIndex()>1)
					{
						leftRow.setSelectedIndex(1);
					}
					if(rightRow.lastIndex()>1)
					{
						rightRow.setSelectedIndex(1);
					}
				}
				else
				{
					leftRow.setSelectedIndex(0); rightRow.setSelectedIndex(0);
				}
			}
			return true;
		}
		else if(leftRow.getSelected()==rightBar||rightRow.getSelected()==rightBar)
		{
			rightActor.handleKey(rightActor, keyCode);
			return false;
		}
		else if(leftRow.getSelected()==leftBar||rightRow.getSelected()==leftBar)
		{
			leftActor.handleKey(leftActor, keyCode);
			return false;
		}
		else
		{
			// Presses reach every non-initial local board, and the result is true if any board
			// handled the key.
			boolean flag=false;
			for(Iterator iterator=actions.iterator(); iterator.hasNext(); )
			{
				ControlPanel ld;
				if((ld=(ControlPanel)iterator.next()).gameState.state!=ActorKind.INITIAL)
				{
					flag |= ((KeyRepeatState)ld.gameState).handleKeyPress(keyCode);
				}
			}
			return flag;
		}
	}
	@Override
	public boolean isDraggable()
	{
		return true;
	}
	/**
	 * Ignores null, boards that are not KeyRepeatState, and boards that already have a panel. The
	 * first panel goes to the top of the left column and later ones to the top of the right
	 * column.
	 */
	private void addActor(PlayerBoard rg) 
	{
		if(rg==null)
		{
			return;
		}
		else if(!(rg instanceof KeyRepeatState))
		{
			return;
		}
		else if(findActorFor(rg)!=null)
		{
			return;
		}
		else
		{
			ControlPanel ld=new ControlPanel(rg,rg instanceof KeyRepeatState?1.0F:0.1F);
			actions.add(ld);
			if(actions.size()==1)
			{
				leftRow.insertItem(AMDMultiDrawIndirect.break_(""),ld,0);
			}
			else
			{
				rightRow.insertItem(AMDDebugOutput.break__3(""),ld,0);
			}
			relayout();
		}
	}
	@Override
	public void recomputeBounds()
	{
		if(!actions.isEmpty())
		{
			((ControlPanel)actions.get(0)).recomputeBounds();
		}
	}
	private void addAllFromBoard()
	{
		for(Iterator iterator=board.entries.values().iterator();iterator.hasNext();)
		{
			PlayerBoard rg=(PlayerBoard)iterator.next();
			if(rg instanceof KeyRepeatState)
			{
				addActor(rg);
			}
		}
	}
	private void animateSwap(Unit from, Unit to, int[] offsets) 
	{
		// Each row offset has 10 subtracted before the first one picks the trail's starting row.
		int bias=10;
		int shiftedOffsets[]=new int[offsets.length];
		for(int i=0;i<offsets.length;i++)
		{
			shiftedOffsets[i]=offsets[i]-bias;
		}
		ControlPanel fromPanel=findActor(from);
		ControlPanel toPanel=findActor(to);
		if(fromPanel==null||toPanel==null)
		{
			return;
		}
		// While the host can continue and the screen is not paused, SOUND_10 plays at the source's
		// volume if the source is louder; otherwise SOUND_9 plays at the target's volume.
		if(board.host.canContinue())
		{
			if(fromPanel.volume>toPanel.volume&&!paused)
			{
				MusicPlayer.playEffect(SoundKey.SOUND_10,fromPanel.volume);
			}
			else if(!paused)
			{
				MusicPlayer.playEffect(SoundKey.SOUND_9,toPanel.volume);
			}
		}
		// No trail is drawn when the left column is scrolled past 0.1 and either side is local.
		// None is drawn either when the right column shows something other than the grid, is
		// scrolled past 0.1, and either side is not local.
		if(leftRow.getScrollFraction()>0.1F&&(board.entries.get(from) instanceof KeyRepeatState||board.entries.get(to) instanceof KeyRepeatState))
		{
			return;
		}
		if(rightRow.getSelected()!=reserve&&rightRow.getScrollFraction()>0.1F&&(!(board.entries.get(from) instanceof KeyRepeatState)||!(board.entries.get(to) instanceof KeyRepeatState)))
		{
			return;
		}
		else
		{
			// The trail runs from the source's label x, or its middle for a local board, at the
			// first shifted row, to the target's right edge and bottom. It is drawn only when the
			// setting is non-zero and there is at least one offset.
			float xFrom=fromPanel.getLabelX()-x;
			float xTo=toPanel.getRightX()-x;
			float yTo=toPanel.getBottomY()-y;
			if(fromPanel.gameState instanceof KeyRepeatState)
			{
				xFrom=fromPanel.getMidX()-x;
			}
			if(SettingsStore.getInt(AMDMultiDrawIndirect.break_(""))!=0&&shiftedOffsets.length>0)
			{
				renderer.emitTrail(xFrom,fromPanel.getRowY(shiftedOffsets[0])-y,xTo,yTo,fromPanel.gameState.team);
			}
			return;
		}
	}

	/**
	 * Moves the registration and the grid to the new room, drops the panels and queued hits, then
	 * adds panels for the new room's local boards.
	 */
	public void replaceBoard(GameRoom board2) 
	{
		board.removeFromAll(this);
		reserve.setScene(board2);
		actions.clear();
		pendingHits.clear();
		board=board2;
		board.addEntry(this,Phase.ACTIVE);
		addAllFromBoard();
	}

}
