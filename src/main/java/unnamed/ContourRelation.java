/*
 * Lists how two contours relate: intersecting, first or second inside, or separate.
 */
package unnamed;

public enum ContourRelation {
	INTERSECTING, FIRST_INSIDE, SECOND_INSIDE, SEPARATE
}
