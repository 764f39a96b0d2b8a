/*
 * Record that carries exactly one node. Writing delegates to the node itself, and reading rebuilds
 * it as a ClientRoom from the same stream.
 */
package unnamed;

import java.io.IOException;

public final class WrapperRecord implements Callback {
    public ScaledNode inner;
    
    public WrapperRecord(final DataReader r) throws IOException {
        this.inner = new ClientRoom(r);
    }
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        this.inner.handle(w);
    }
    
    public WrapperRecord(final ScaledNode inner) {
        this.inner = inner;
    }
}
