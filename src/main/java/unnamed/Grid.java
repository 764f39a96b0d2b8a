/*
 * Row of columns, each holding one double value.
 */
package unnamed;

public final class Grid {
   public Entry[] columns;

   public static final class Entry {
      public double value;
   }
}
