package unnamed;

import java.io.IOException;

public final class ReplayRequest implements Callback {
    public int height;
    public int width;
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        w.writeCompactInt(this.width);
        w.writeInt(this.height);
    }
    
    public ReplayRequest(final DataReader r) throws IOException {
        this.width = r.readCompactInt();
        this.height = r.readInt();
    }
    
    public ReplayRequest(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
