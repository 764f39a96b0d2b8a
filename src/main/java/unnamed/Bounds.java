/*
 * Describes a rectangle in index-value space spanned by two Grid columns: the index range runs
 * between the two indices and the value range between those columns' values. Both tests treat the
 * edges as inside.
 */
package unnamed;

public final class Bounds {
   public double minValue;
   public double maxValue;
   public int maxIndex;
   public int minIndex;

   /**
    * Returns false as soon as one axis separates the boxes, so boxes that only touch, such as
    * maxIndex 5 against minIndex 5, count as overlapping.
    */
   public boolean overlaps(Bounds other) {
      if(this.maxIndex < other.minIndex) {
         return false;
      } else if(this.minIndex > other.maxIndex) {
         return false;
      } else if(this.maxValue < other.minValue) {
         return false;
      } else if(this.minValue > other.maxValue) {
         return false;
      } else {
         return true;
      }
   }

   public Bounds(Grid grid, int first, int second) {
      this.minIndex = Math.min(first, second);
      this.maxIndex = Math.max(first, second);
      this.minValue = Math.min(grid.columns[this.minIndex].value, grid.columns[this.maxIndex].value);
      this.maxValue = Math.max(grid.columns[this.minIndex].value, grid.columns[this.maxIndex].value);
   }

   public boolean containsIndex(Grid grid, int index) {
      if(this.maxIndex < index) {
         return false;
      } else if(this.minIndex > index) {
         return false;
      } else if(this.maxValue < grid.columns[index].value) {
         return false;
      } else if(this.minValue > grid.columns[index].value) {
         return false;
      } else {
         return true;
      }
   }
}
