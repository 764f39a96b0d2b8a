/*
 * Lists eight constants, and their declaration order fixes each ordinal value.
 */
package unnamed;

public enum ActorKind {
    INITIAL,
    READY,
    ACTIVE,
    SPAWNING,
    LOCKING,
    PAUSED,
    GAME_OVER,
    CLEARING
}
