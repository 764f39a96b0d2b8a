/*
 * Game rule that sends every active board the same Range action on a rhythm. The rhythm shortens
 * as time since the room's lastTick grows, bottoming out at 0.2. It has no garbage delay, counts
 * no attack lines and never continues.
 */
package unnamed;

import java.util.Collection;

public class DecayRule extends ActionSelector
{
	private float computeSpeed(GameRoom gameState, float tb)
	{
		tb = (float)(GeneralUtils.currentTimeSeconds() - gameState.lastTick) + tb;
		// tb is the elapsed time since lastTick plus the offset. For example, tb=0 gives
		// 2+125/50=4.5, tb=240 gives about 1.12, and the result never drops below 0.2.
		return Math.max(0.2F, 2.0F + 125F / (tb * 4F + 50F) - tb / 240F);
	}

	@Override
	public float getGarbageInterval(GameRoom gameState)
	{
		// Evaluates the curve at a point ahead of now by the current threshold itself.
		return computeSpeed(gameState, computeSpeed(gameState, 0.0F));
	}

	@Override
	public float getGarbageDelay(GameRoom gameState)
	{
		return 0.0F;
	}

	@Override
	public ControlPanel.Stage[] getStages()
	{
		return (new ControlPanel.Stage[] {
			ControlPanel.Stage.PREVIEW, ControlPanel.Stage.PROGRESS, ControlPanel.Stage.SCORE
		});
	}

	@Override
	public boolean canContinue()
	{
		return false;
	}

	@Override
	public void resetGrid(PlayerBoard gs)
	{
		super.resetGrid(gs);
		// Starting 0.25 below the threshold makes the first dispatch come after roughly 0.25 of
		// accumulated timeStep.
		accumulator = computeSpeed(gs.game, 0.0F) - 0.25F;
	}

	@Override
	public void onTick(GameRoom gameState, float timeStep)
	{
		accumulator += timeStep;
		float gravity = computeSpeed(gameState, 0.0F);
		// Each multiple of the threshold that has built up yields one dispatch round, so a long
		// timeStep can trigger several rounds.
		while(accumulator > gravity)
		{
			for(PlayerBoard gs : (Collection<PlayerBoard>)gameState.entries.values())
			{
				if(gs.state == ActorKind.ACTIVE)
					gameState.dispatch(new Range(gs.profile, gs.profile, 1, new int[] {
						27
					}));
			}
			accumulator -= gravity;
		}

	}

	@Override
	public int countAttackLines(PlayerBoard gs, int rules[])
	{
		return 0;
	}

	private float accumulator;
}
