/*
 * Two-field request record. It writes requestId as a compact int and then replayId as a full int,
 * and the reading constructor consumes them in the same order, so both sides must change together.
 */
package unnamed;

import java.io.IOException;

public final class ReplayRequest implements Callback {
    public int replayId;
    public int requestId;
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        w.writeCompactInt(this.requestId);
        w.writeInt(this.replayId);
    }
    
    public ReplayRequest(final DataReader r) throws IOException {
        this.requestId = r.readCompactInt();
        this.replayId = r.readInt();
    }
    
    public ReplayRequest(final int requestId, final int replayId) {
        this.requestId = requestId;
        this.replayId = replayId;
    }
}
