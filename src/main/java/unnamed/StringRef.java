/*
 * Pairs a Unit with a string. It reads the unit's id and then the text, and writes them in the
 * same order.
 */
package unnamed;

import java.io.IOException;

public final class StringRef implements Callback {
    public Unit unit;
    public String text;

    public StringRef(DataReader reader) throws IOException {
        int userId = reader.readCompactInt();
        text = reader.readString();
        // The id is resolved after the text has been read, so the stream position is unaffected by
        // the lookup.
        unit = Registry.instance.findById(userId);
    }

    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(unit.id);
        writer.writeUTF(text);
    }

    public StringRef(Unit unit, String text) {
        this.unit = unit;
        this.text = text;
    }
}
