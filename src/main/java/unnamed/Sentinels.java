/*
 * Holds Integer.MIN_VALUE as the marker for an int with no value.
 */
package unnamed;

public interface Sentinels {
	int noValue = Integer.MIN_VALUE;
}
