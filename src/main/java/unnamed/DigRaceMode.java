/*
 * Game mode built around clearing a board's filled rows: boards are ranked by how many filled rows
 * remain, a board with none is blocked and triggers a room reset, and no attack lines are sent.
 * Each new board comes from Cells.generateBoard seeded with the room's seed.
 */
package unnamed;

public class DigRaceMode extends ActionSelector
{
	@Override
	public int priority(PlayerBoard player) 
	{
		return player.countFilledRows();
	}

	@Override
	public ControlPanel.Stage[] getStages() 
	{
		// With the 120 returned here, the TIMER stage is included unless a subclass overrides
		// getBaseValue.
		if(getBaseValue()>0.0F)
		{
			return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW,ControlPanel.Stage.COUNTER,ControlPanel.Stage.TIMER,ControlPanel.Stage.SCORE};
		}
		return new ControlPanel.Stage[]{ControlPanel.Stage.PREVIEW,ControlPanel.Stage.COUNTER,ControlPanel.Stage.SCORE};
	}

	@Override
	public float getBaseValue() 
	{
		return 120.0F;
	}

	@Override
	public void resetGrid(PlayerBoard player) 
	{
		player.board=Cells.generateBoard(player.game.seed);
	}

	@Override
	public boolean isBetter(PlayerBoard rg1, PlayerBoard rg2) 
	{
		// An ACTIVE board beats a non-active one that still has rows, and a non-active board with
		// rows loses to an ACTIVE one; every other case falls through to the row count.
		if(rg1.state==ActorKind.ACTIVE)
		{
			if(rg2.state!=ActorKind.ACTIVE&&rg2.countFilledRows()>0)
			{
				return true;
			}
		}
		else if(rg1.countFilledRows()>0&&rg2.state==ActorKind.ACTIVE)
		{
			return false;
		}
		// Fewer filled rows rank better, and equal counts go to the lower pieceCount. Example: 3
		// rows against 5 returns true.
		int b1All=rg1.countFilledRows();
		int b2All=rg2.countFilledRows();
		if(b1All!=b2All)
		{
			if(b1All<b2All)
			{
				return true;
			}
			return false;
		}
		return rg1.pieceCount<rg2.pieceCount;
	}

	@Override
	public void onTick(GameRoom scheduler, float step) 
	{
		// Resets the room once more than getBaseValue() seconds (120 here) have passed since
		// lastTick.
		if((float)(GeneralUtils.currentTimeSeconds()-scheduler.lastTick)>getBaseValue()&&getBaseValue()>0.0F)
		{
			scheduler.reset();
		}
	}

	@Override
	public boolean isBlocked(PlayerBoard rg) 
	{
		if(rg.countFilledRows()==0)
		{
			return true;
		}
		return false;
	}

	@Override
	public int countAttackLines(PlayerBoard rg, int[] cleared) 
	{
		return 0;
	}

	@Override
	public void checkTopOut(PlayerBoard g, int death) 
	{
		// A colliding piece is stamped into the board and the board respawns; otherwise, reaching
		// zero rows respawns the board and, outside a ClientRoom, resets the room.
		if(g.currentPiece.collidesWith(g.board))
		{
			g.currentPiece.stampInto(g.board);
			g.setState(ActorKind.SPAWNING);
			return;
		}
		else if(g.countFilledRows()==0)
		{
			g.setState(ActorKind.SPAWNING);
			if(!(g.game instanceof ClientRoom))
			{
				g.game.reset();
				return;
			}
		}
	}

}
