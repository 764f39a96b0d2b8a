/*
 * Eight combat modes, told apart only by their constant names.
 */
package unnamed;

public enum CombatMode
{
	BOARD_ONLY,
	SOLO,
	LEFT_ONLY,
	RIGHT_FIRST,
	DUEL_RIGHT,
	FULL,
	HIDDEN,
	EMPTY
}
