/*
 * Holds named int kind constants that other code can compare against. The values are not
 * consecutive, and several exceed 65535.
 */
package unnamed;

public abstract interface TokenKinds
{
  public static final int FLOAT_KIND = 13;
  public static final int FINAL_KIND = 6;
  public static final int CATCH_KIND = 2;
  public static final int FALSE_KIND = 258;
  public static final int CLASS_KIND = 4;
  public static final int IF_KIND = 69632;
  public static final int TRUE_KIND = 3;
  public static final int FOR_KIND = 10;
  public static final int CASE_KIND = 73728;
  public static final int BYTE_KIND = 65792;
  public static final int SUPER_KIND = 1;
  public static final int INT_KIND = 14;
  public static final int SHORT_KIND = 65538;
  public static final int GOTO_KIND = 259;
  public static final int BREAK_KIND = 7;
  public static final int LONG_KIND = 4096;
  public static final int VOID_KIND = 65536;
  public static final int TRY_KIND = 12;
  public static final int CONST_KIND = 5;
  public static final int NEW_KIND = 65537;
  /**
   * NULL_KIND has the same value as Modifiers.DO_FLAG, so a bare int cannot tell the two apart.
   */
  public static final int NULL_KIND = 66304;
  public static final int THIS_KIND = 256;
  public static final int CHAR_KIND = 9;
  public static final int ELSE_KIND = 257;
  public static final int ENUM_KIND = 0;
  public static final int DO_KIND = 11;
}
