/*
 * Two int constants, 1 and 2, readable by implementers and other code.
 */
package unnamed;

public abstract interface Mode
{
  public static final int modeOne = 1;
  public static final int modeTwo = 2;
}
