/*
 * Prices an item from a cost level, colony level, temperature, power and quantity using a set of
 * tuning parameters. The parameters come from the field defaults with the no-argument constructor,
 * or from a DataReader. handle writes them back in the same order, so the read and write sequences
 * must stay aligned. computePrice blends a table-based level value with a linear size value,
 * weighted by temperature and power, then scales the result by quantity.
 */
package unnamed;

import java.io.IOException;

public final class CostModel implements Callback
{
	/**
	 * Base values indexed by colony level; any level past the end reuses the last entry.
	 */
	private int[] levelTable = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5};
	private float minTemp = 60, maxTemp = 300, minPower = 50, maxPower = 500,
			stackBonus = 0.08f, baseScale = 1.95f, curveOffset = 2f, curveDivisor = 1.6f,
			curveExponent = 1.6f, curveBase = 1f, linearRate = 0.10f, bias = -0.39f,
			levelOffset = 1f, levelScale = 1f,
			sizeRate = 1.2f, sizeOffset = 0f,
			lastScale = 1f,
			baseMultiplier = 1.6f, finalMultiplier = 0.55f;

	public float getBaseMultiplier()
	{
		return baseMultiplier;
	}

	public float getFinalMultiplier()
	{
		return finalMultiplier;
	}

	public CostModel(DataReader in) throws IOException
	{
		minTemp = in.readFloat();
		maxTemp = in.readFloat();
		minPower = in.readFloat();
		maxPower = in.readFloat();
		stackBonus = in.readFloat();
		baseScale = in.readFloat();
		curveOffset = in.readFloat();
		curveDivisor = in.readFloat();
		curveExponent = in.readFloat();
		curveBase = in.readFloat();
		linearRate = in.readFloat();
		bias = in.readFloat();
		levelOffset = in.readFloat();
		levelScale = in.readFloat();
		levelTable = in.readIntArray();
		sizeRate = in.readFloat();
		sizeOffset = in.readFloat();
		lastScale = in.readFloat();
		baseMultiplier = in.readFloat();
		finalMultiplier = in.readFloat();
	}

	public CostModel()
	{

	}

	@Override
	public void handle(DataWriter out) throws IOException
	{
		out.writeFloat(minTemp);
		out.writeFloat(maxTemp);
		out.writeFloat(minPower);
		out.writeFloat(maxPower);
		out.writeFloat(stackBonus);
		out.writeFloat(baseScale);
		out.writeFloat(curveOffset);
		out.writeFloat(curveDivisor);
		out.writeFloat(curveExponent);
		out.writeFloat(curveBase);
		out.writeFloat(linearRate);
		out.writeFloat(bias);
		out.writeFloat(levelOffset);
		out.writeFloat(levelScale);
		out.writeIntArray(levelTable);
		out.writeFloat(sizeRate);
		out.writeFloat(sizeOffset);
		out.writeFloat(lastScale);
		out.writeFloat(baseMultiplier);
		out.writeFloat(finalMultiplier);
	}

	public float computeDefault(int costLevel, int colonyLevel, double temp)
	{
		if (colonyLevel == 0)
			return bias;

		// With the defaults, costLevel 1 and colonyLevel 2 give 1.95 * (4 / 1.6 / 2) - 0.1 =
		// 2.3375.
		return baseScale * ((colonyLevel + curveOffset) / curveDivisor
				/ ((float) Math.pow(costLevel, curveExponent) + curveBase)) - costLevel * linearRate;
	}

	public int computePrice(int costLevel, int colonyLevel, double temp, int power, int qty)
	{
		if (costLevel == 0) return 0;

		// Each input maps to 0..1 over its range and the sum is clamped to 1. With the defaults,
		// temp 180 and power 275 give 0.5 + 0.5 = 1, so the blend below is entirely sizeValue.
		float k = GeneralUtils.clampFloat(((float) temp - minTemp) / (maxTemp - minTemp), 0, 1) + GeneralUtils.clampFloat((power - minPower) / (maxPower - minPower), 0, 1);
		k = GeneralUtils.clampFloat(k, 0, 1);
		float levelValue = computeLevelValue(costLevel, colonyLevel);
		float sizeValue = computeSizeValue(costLevel, colonyLevel);
		levelValue = (1 - k) * levelValue + k * sizeValue;

		// The multiplier is 1 at qty 1, grows by stackBonus per unit and caps at 2; qty 5 gives
		// 1.32.
		if (qty > 0)
			levelValue *= Math.min(stackBonus * qty + (1 - stackBonus), 2f);

		return Math.round(levelValue);
	}

	private float computeSizeValue(int costLevel, int colonyLevel)
	{
		if (costLevel == 0)
			return 0;

		return sizeRate * costLevel + lastScale * (colonyLevel - sizeOffset);
	}

	private float computeLevelValue(int costLevel, int colonyLevel)
	{
		if (costLevel == 0)
			return 0;

		// Only the upper end of colonyLevel is clamped, so colonyLevel must be non-negative.
		return levelTable[Math.min(colonyLevel, levelTable.length - 1)] + levelScale * (costLevel - levelOffset);
	}
}
