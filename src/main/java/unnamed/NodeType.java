/*
 * Enumerates ten node kinds as plain constants with no fields or behaviour.
 */
package unnamed;

public enum NodeType
{
	JOIN,
	PRIMARY_ON,
	PRIMARY_OFF,
	ACTIVE_ON,
	ACTIVE_OFF,
	RESET,
	SORT,
	ADD,
	REMOVE,
	SET
}
