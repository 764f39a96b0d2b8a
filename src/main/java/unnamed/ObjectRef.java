/*
 * Serializes a Unit as its compact-int id. The reading constructor resolves that id back through
 * the registry.
 */
package unnamed;

import java.io.IOException;

public final class ObjectRef implements Callback {
    public Unit value;

    public ObjectRef(Unit value) {
        this.value = value;
    }

    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(this.value.id);
    }

    public ObjectRef(DataReader reader) throws IOException {
        this.value = Registry.instance.findById(reader.readCompactInt());
    }
}
