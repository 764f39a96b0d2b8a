/*
 * A name and an int that serialize themselves. handle writes the UTF string then the compact int,
 * and the reading constructor reads them in that same order.
 */
package unnamed;

import java.io.IOException;

public final class NamedIntValue implements Callback {
    public String name;
    public int value;

    public void handle(DataWriter writer) throws IOException {
        writer.writeUTF(this.name);
        writer.writeCompactInt(this.value);
    }

    public NamedIntValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public NamedIntValue(DataReader reader) throws IOException {
        this.name = reader.readString();
        this.value = reader.readCompactInt();
    }
}
