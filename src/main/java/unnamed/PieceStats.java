/*
 * Seven per-piece counters that travel as a network callback or load from settings. handle writes
 * the fields as compact ints, and the stream constructor reads them back in the same o, z, j, l,
 * t, i, s order. fromSnapshot reads them from SettingsStore under the key's prefix, and defaults
 * supplies fixed values when there is no key or the first stored entry is zero. countOf maps a
 * shape class to one counter.
 */
package unnamed;

import java.io.IOException;


public final class PieceStats implements Callback {

    private int oPieceCount;
    private int sPieceCount;
    private int iPieceCount;
    private int jPieceCount;
    private int lPieceCount;
    private int zPieceCount;
    private int tPieceCount;

    @Override
    public void handle(DataWriter out) throws IOException {
        out.writeCompactInt(this.oPieceCount);
        out.writeCompactInt(this.zPieceCount);
        out.writeCompactInt(this.jPieceCount);
        out.writeCompactInt(this.lPieceCount);
        out.writeCompactInt(this.tPieceCount);
        out.writeCompactInt(this.iPieceCount);
        out.writeCompactInt(this.sPieceCount);
    }

    public int countOf(Shape2 shape) {
        // The first matching instanceof wins, so order matters if these classes share ancestors;
        // any other shape throws RuntimeException.
        if (shape instanceof LineShape) return tPieceCount;
        if (shape instanceof JShape) return lPieceCount;
        if (shape instanceof Tetromino) return jPieceCount;
        if (shape instanceof OShape) return iPieceCount;
        if (shape instanceof SShape) return oPieceCount;
        if (shape instanceof TShape) return sPieceCount;
        if (shape instanceof ZShape) return zPieceCount;
        throw new RuntimeException();
    }

    public static PieceStats fromSnapshot(Key key) {
        // A zero in the first stored entry is treated as no saved data and falls back to defaults.
        if (key == null || SettingsStore.getInt(key.prefix + APPLEVertexArrayRange.break__2("")) == 0) {
            return defaults();
        }
        final PieceStats pieceStats = new PieceStats();
        pieceStats.oPieceCount = SettingsStore.getInt(key.prefix + APPLEVertexArrayRange.break__2(""));
        pieceStats.zPieceCount = SettingsStore.getInt(key.prefix + ARBTextureBufferObject.break_(""));
        pieceStats.jPieceCount = SettingsStore.getInt(key.prefix + APPLEVertexArrayRange.break__2(""));
        pieceStats.lPieceCount = SettingsStore.getInt(key.prefix + ARBTextureBufferObject.break_(""));
        pieceStats.tPieceCount = SettingsStore.getInt(key.prefix + APPLEVertexArrayRange.break__2(""));
        pieceStats.iPieceCount = SettingsStore.getInt(key.prefix + ARBTextureBufferObject.break_(""));
        pieceStats.sPieceCount = SettingsStore.getInt(key.prefix + APPLEVertexArrayRange.break__2(""));
        return pieceStats;
    }

    public static PieceStats defaults() {
        final PieceStats pieceStats = new PieceStats();
        // Each counter gets a distinct value from 1 to 7.
        pieceStats.oPieceCount = 6;
        pieceStats.zPieceCount = 7;
        pieceStats.jPieceCount = 5;
        pieceStats.lPieceCount = 4;
        pieceStats.tPieceCount = 2;
        pieceStats.iPieceCount = 3;
        pieceStats.sPieceCount = 1;
        return pieceStats;
    }

    /**
     * Private, so instances come only from the factories or from a stream.
     */
    private PieceStats() {
    }

    public PieceStats(final DataReader in) throws IOException {
        this.oPieceCount = in.readCompactInt();
        this.zPieceCount = in.readCompactInt();
        this.jPieceCount = in.readCompactInt();
        this.lPieceCount = in.readCompactInt();
        this.tPieceCount = in.readCompactInt();
        this.iPieceCount = in.readCompactInt();
        this.sPieceCount = in.readCompactInt();
    }
}
