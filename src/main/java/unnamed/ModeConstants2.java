package unnamed;

/**
 * Three int constants, zero to two, for implementing classes to use unqualified.
 */
public interface ModeConstants2 {
    final int VALUE_ONE = 1;
    final int VALUE_TWO = 2;
    final int VALUE_ZERO = 0;
}
