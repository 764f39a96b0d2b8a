/*
 * Declares three mode constants and a single high-bit mask value.
 */
package unnamed;

public interface LayoutFlags3
{
	int MODE_NONE = 0;
	int MODE_RAPID = 1;
	int MODE_SLOW = 2;

	int MASK_HIGH = 0x10000000;
}
