/*
 * Value provider that returns the board's points from getPoints.
 */
package unnamed;

public final class PointsValue implements ValueProvider
{
	public Object evaluate(PlayerBoard obj)
	{
		return obj.getPoints();
	}
}
