/*
 * Four-field network callback. handle writes kind as a compact int, then x and count as ints, then
 * scale as a float. The reading constructor consumes them in exactly that order, so the two must
 * change together or the fields will be misread.
 */
package unnamed;

import java.io.IOException;

public final class StatePacket implements Callback {
    public int x;
    public int kind;
    public float scale;
    public int count;

    public void handle(final DataWriter dataWriter) throws IOException {
        dataWriter.writeCompactInt(this.kind);
        dataWriter.writeInt(this.x);
        dataWriter.writeInt(this.count);
        dataWriter.writeFloat(this.scale);
    }

    public StatePacket(final int kind, final int x, final int count, final float scale) {
        this.kind = kind;
        this.x = x;
        this.count = count;
        this.scale = scale;
    }

    public StatePacket(final DataReader dataReader) throws IOException {
        this.kind = dataReader.readCompactInt();
        this.x = dataReader.readInt();
        this.count = dataReader.readInt();
        this.scale = dataReader.readFloat();
    }
}
