/*
 * Reads and writes an int index together with a reference to a Unit. A flag chooses whether that
 * reference is stored as the unit's id or as the unit's own index. The read and write paths must
 * keep the same field order.
 */
package unnamed;

import java.io.IOException;

public final class IndexedEntryRef implements Callback {

    public int index;
    public Unit entry;

    public IndexedEntryRef(DataReader reader) throws IOException {
        index = reader.readCompactInt();
        // When the flag is true, the unit is resolved by id through Registry.instance.findById.
        if (reader.readFlag()) {
            entry = Registry.instance.findById(reader.readCompactInt());
        } else {
            // This local index shadows the field, which has already been read above. It is matched
            // against each registry entry's index field.
            int index = reader.readInt();
            for (Object element : Registry.instance.getEntries()) {
                Unit e = (Unit) element;
                if (e.index == index) {
                    entry = e;
                    break;
                }
            }
            // If no registry entry has that index, a new Unit is built from the index alone, so
            // entry is never left null on this path.
            if (entry == null) {
                entry = new Unit(null, index, null);
            }
        }
    }

    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(index);
        // The flag written here is what the reader tests, which makes hasNoIndex decide between
        // the id branch and the index branch.
        writer.writeFlag(entry.hasNoIndex());
        if (entry.hasNoIndex()) {
            writer.writeCompactInt(entry.id);
        } else {
            writer.writeInt(entry.index);
        }
    }

    public IndexedEntryRef(int index, Unit entry) {
        this.index = index;
        this.entry = entry;
    }
}
