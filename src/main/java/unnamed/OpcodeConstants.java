/*
 * Nineteen distinct int constants with no behaviour of their own. Editing one number changes the
 * meaning of every use of that name. Two names that must be told apart must not end up with the
 * same value.
 */
package unnamed;

public interface OpcodeConstants {
    public static final int OPCODE_1 = 65541;
    public static final int OPCODE_2 = 65542;
    public static final int OPCODE_3 = 65544;
    public static final int OPCODE_4 = 65540;
    public static final int OPCODE_5 = 65538;
    public static final int OPCODE_6 = 1;
    public static final int OPCODE_7 = 327681;
    public static final int OPCODE_8 = 256;
    public static final int OPCODE_9 = 131076;
    public static final int OPCODE_10 = 131075;
    public static final int OPCODE_11 = 131072;
    public static final int OPCODE_12 = 131074;
    public static final int OPCODE_13 = 65543;
    public static final int OPCODE_14 = 65539;
    public static final int OPCODE_15 = 327683;
    public static final int OPCODE_16 = 131073;
    public static final int OPCODE_17 = 65536;
    public static final int OPCODE_18 = 2;
    public static final int OPCODE_19 = 262144;
}
