/*
 * Shared int constants, each a small integer shifted left by 24 bits, or a single bit at 24, 27 or
 * 28, so the low 24 bits of every value are zero.
 */
package unnamed;

public interface Flags7 {
	/**
	 * Classes that implement this interface can use these names without a qualifier.
	 */
	public static final int
			FINAL_MASK = 1 << 28,
			CATCH_MASK = 17 << 24,
			FALSE_MASK = 1 << 27,
			CLASS_MASK = 36 << 24,
			IF_MASK = 18 << 24,
			TRUE_MASK = 1 << 24,
			FOR_MASK = 19 << 24,
			CASE_MASK = 6 << 24,
			BYTE_MASK = 33 << 24,
			SUPER_MASK = 20 << 24,
			INT_MASK = 35 << 24,
			SHORT_MASK = 7 << 24,
			GOTO_MASK = 5 << 24,
			BREAK_MASK = 15 << 24,
			LONG_MASK = 11 << 24,
			VOID_MASK = 14 << 24,
			TRY_MASK = 34 << 24,
			CONST_MASK = 12 << 24,
			NEW_MASK = 9 << 24,
			NULL_MASK = 13 << 24,
			THIS_MASK = 2 << 24,
			CHAR_MASK = 3 << 24,
			ELSE_MASK = 32 << 24,
			ENUM_MASK = 10 << 24,
			DO_MASK = 4 << 24;
}
