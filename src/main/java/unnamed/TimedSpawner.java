/*
 * Every five seconds of accumulated tick time, sends each active board a Range event carrying the
 * value 27. resetGrid zeroes the timer.
 */
package unnamed;

import java.util.Collection;

public class TimedSpawner extends ActionSelector
{
	public static final float SPAWN_INTERVAL = 5.0F;

	@Override
	public void resetGrid(PlayerBoard gs)
	{
		super.resetGrid(gs);
		accumulator = 0.0F;
	}

	@Override
	public void onTick(GameRoom gameState, float timeStep)
	{
		accumulator += timeStep;
		// The test is strictly greater and runs in a loop, so a 12-second step dispatches twice
		// and keeps 2.
		while(accumulator > SPAWN_INTERVAL)
		{
			for(PlayerBoard gs : (Collection<PlayerBoard>)gameState.entries.values())
			{
				if(gs.state == ActorKind.ACTIVE)
					gameState.dispatch(new Range(gs.profile, gs.profile, 1, new int[] {
						27
					}));
			}
			accumulator -= SPAWN_INTERVAL;
		}

	}

	private float accumulator;
}
