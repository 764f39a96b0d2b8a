/*
 * Callback type with a single method that receives one Key to act on.
 */
package unnamed;

public interface KeyVisitor
{
    void visit(Key key);
}
