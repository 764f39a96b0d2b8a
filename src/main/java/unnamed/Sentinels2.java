/*
 * Holds shared constants: -1 as an invalid index, 1 as default step.
 */
package unnamed;

public interface Sentinels2
{
	int invalidIndex = -1;
	int defaultStep = 1;
}
