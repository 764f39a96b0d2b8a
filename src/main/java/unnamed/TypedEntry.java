/*
 * Record pairing a node with a KeyCodes kind and an index. The node is written first, then the
 * kind as its ordinal, then the index. Reading rebuilds the node as a ClientRoom and looks the
 * kind up in KeyCodes.values(), so reordering that enum changes what stored ordinals mean.
 */
package unnamed;

import java.io.IOException;

public final class TypedEntry implements Callback {
    public ScaledNode body;
    public KeyCodes kind;
    public int index;
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        this.body.handle(w);
        w.writeCompactInt(this.kind.ordinal());
        w.writeCompactInt(this.index);
    }
    
    public TypedEntry(final DataReader r) throws IOException {
        this.body = new ClientRoom(r);
        this.kind = KeyCodes.values()[r.readCompactInt()];
        this.index = r.readCompactInt();
    }
    
    public TypedEntry(final ScaledNode body, final KeyCodes kind, final int index) {
        this.body = body;
        this.kind = kind;
        this.index = index;
    }
}
