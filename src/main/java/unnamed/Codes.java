/*
 * Declares six named int constants, zero through five, for shared use.
 */
package unnamed;

public interface Codes {
    public static final int THREE = 3;
    public static final int ONE = 1;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int TWO = 2;
    public static final int NONE = 0;
}
