/*
 * Holds three named int flag constants that code can use by implementing or naming this interface.
 */
package unnamed;

public abstract interface Modifiers
{
  public static final int ELSE_FLAG = 66320;
  public static final int ENUM_FLAG = 66305;
  public static final int DO_FLAG = 66304;
}
