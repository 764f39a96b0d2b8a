/*
 * Stores one plan entry and moves it through a stream. The reading constructor and handle use the
 * same field order: a flag, then a registry id and the extra node's own state only when the flag
 * is set, then the unit id, the KeyCodes ordinal and the index. Both sides must keep this order,
 * or a written entry cannot be read back.
 */
package unnamed;

import java.io.IOException;

public final class PlanEntry implements Callback {
    private boolean hasExtra;
    public Unit node;
    public int index;
    public KeyCodes type;
    private ScaledNode extra;

    public PlanEntry(DataReader dis) throws IOException {
        if(hasExtra = dis.readFlag()) {
            int extraId = dis.readCompactInt();
            extra = (ScaledNode)Registry.instance.getByName().get(extraId);
            if(extra == null)
                throw new IOException("Unknown entry id: " + extraId);
            extra.readState(dis);
        }
        node = Registry.instance.findById(dis.readCompactInt());
        int typeIndex = dis.readCompactInt();
        KeyCodes[] codes = KeyCodes.values();
        // Rejects an ordinal outside KeyCodes.values(), such as 7 when there are five constants,
        // with an IOException instead of an array bounds error.
        if(typeIndex < 0 || typeIndex >= codes.length)
            throw new IOException("Invalid type index: " + typeIndex);
        type = codes[typeIndex];
        index = dis.readCompactInt();
    }

    public PlanEntry(boolean flag, ScaledNode extra, Unit node, KeyCodes type, int index) {
        this.extra = extra;
        this.node = node;
        this.type = type;
        this.index = index;
        hasExtra = flag;
    }

    public void handle(DataWriter dos) throws IOException {
        dos.writeFlag(hasExtra);
        if(hasExtra) {
            dos.writeCompactInt(extra.sortIndex);
            extra.writeState(dos);
        }
        dos.writeCompactInt(node.id);
        dos.writeCompactInt(type.ordinal());
        dos.writeCompactInt(index);
    }
}
