package unnamed;

import java.io.IOException;

public final class IntPair2 implements Callback {
    public int height;
    public int width;
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        w.writeCompactInt(this.width);
        w.writeInt(this.height);
    }
    
    public IntPair2(final DataReader r) throws IOException {
        this.width = r.readCompactInt();
        this.height = r.readInt();
    }
    
    public IntPair2(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
