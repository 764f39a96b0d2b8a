/*
 * A mutable two-field holder whose equality and hash code allow null in either field.
 */
package unnamed;

public final class Pair<A, B> {
   public A first;
   public B second;

   public Pair(A first, B second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Pairs are equal when each field is equal; a null field is compared by identity, so it only
    * matches null.
    */
   @Override
   public boolean equals(Object other) {
      if(!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair)other;
         if(this.first != null && this.second != null) {
            return this.first.equals(pair.first) && this.second.equals(pair.second);
         } else if(this.first != null) {
            return this.first.equals(pair.first) && this.second == pair.second;
         } else if(this.second != null) {
            return this.second.equals(pair.second) && this.first == pair.first;
         } else {
            return this.first == pair.first && this.second == pair.second;
         }
      }
   }

   /**
    * Both fields null gives 0. A null first uses the second hash with its halves shifted across
    * each other, and a null second uses the first hash alone; otherwise the first hash is XORed
    * with the shifted second hash. Example: a second hash of 0x10002 gives 0x20001.
    */
   @Override
   public int hashCode() {
      return this.first == null && this.second == null?0:(this.first == null?this.second.hashCode() << 16 ^ this.second.hashCode() >> 16:(this.second == null?this.first.hashCode():this.first.hashCode() ^ this.second.hashCode() << 16 ^ this.second.hashCode() >> 16));
   }
}
