/*
 * Holds one shared size limit; interface fields are implicitly static and final.
 */
package unnamed;

public interface Limits2 {
	public static int maxSize = 2048;

}
