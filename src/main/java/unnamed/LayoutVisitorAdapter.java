/*
 * Gives every LayoutVisitor callback declared here an empty body. A concrete visitor can extend
 * this class and override only the events it handles, and the rest are silently ignored.
 */
package unnamed;

public abstract class LayoutVisitorAdapter implements LayoutVisitor
{
    @Override
    public void visitScale(final int n, final int n2, final float n3) {
    }
    
    @Override
    public void visitSwitch(final Unit unit, final int n, final int[] array) {
    }
    
    @Override
    public void visitConst() {
    }
    
    @Override
    public void visitCharStart() {
    }
    
    @Override
    public void visitGoto() {
    }
    
    @Override
    public void flush() {
    }
    
    @Override
    public void visitElse() {
    }
    
    @Override
    public void visitShort() {
    }
    
    @Override
    public void visitEffect(final ConfigEntry rule) {
    }
    
    @Override
    public void visitNew() {
    }
    
    @Override
    public void visitCatch() {
    }
    
    @Override
    public void visitFor() {
    }
    
    @Override
    public void visitBranch(final Shape2 shape2) {
    }
    
    @Override
    public void visitFrame(final int n) {
    }
    
    @Override
    public void visitIndices(final int[] array) {
    }
    
    @Override
    public void visitThis() {
    }
    
    @Override
    public void visitClassStart() {
    }
    
    @Override
    public void visitIfStart() {
    }
    
    @Override
    public void visitInt(final int n) {
    }
    
    @Override
    public void visitFloat() {
    }
    
    @Override
    public void visitTry() {
    }
    
    @Override
    public void visitDone() {
    }
}
