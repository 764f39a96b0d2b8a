/*
 * Compares three components by equals and hashes them by XOR; all three must be non-null, and
 * components swapped between positions hash alike without being equal.
 */
package unnamed;

public final class TripleKey<A, B, C> {
  public A first;
  public B second;
  public C third;
  
  public TripleKey(A a, B b, C c) {
    first = a;
    second = b;
    third = c;
  }
  
  @Override
  public int hashCode()
  {
    return first.hashCode() ^ second.hashCode() ^ third.hashCode();
  }
  

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof TripleKey))
    {
      return false;
    }
    
    TripleKey k;
    if (((first.equals((k = (TripleKey)o).first)) && 
      (second.equals(k.second))) && 
      (third.equals(k.third)))
    {
      return true;
    }
    
    return false;
  }
}
