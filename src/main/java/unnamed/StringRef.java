package unnamed;

import java.io.IOException;

public final class StringRef implements Callback {
    public Unit unit;
    public String text;

    public StringRef(DataReader reader) throws IOException {
        int health = reader.readCompactInt();
        text = reader.readString();
        unit = Registry.instance.findById(health);
    }

    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(unit.health);
        writer.writeUTF(text);
    }

    public StringRef(Unit unit, String text) {
        this.unit = unit;
        this.text = text;
    }
}
