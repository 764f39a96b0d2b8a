/*
 * Serializable record of a block: a unit type stored by id, a task group stored by label, two
 * floats, four ints and a byte array. The reading constructor consumes the fields in exactly the
 * order handle writes them.
 */
package unnamed;

import java.io.IOException;

public final class SavedBlock implements Callback {
    public byte[] data;
    public int count;
    public Unit type;
    public int column;
    public TaskGroup kind;
    public float delay;
    public int slot;
    public float speed;
    public int row;

    /**
     * Every field is read into a local in stream order before any lookup. The type id is resolved
     * through the registry and the kind label through ChallengeTree's root map.
     */
    public SavedBlock(DataReader reader) throws IOException {
        int typeId = reader.readCompactInt();
        String kindName = reader.readString();
        float delay = reader.readFloat();
        int column = reader.readCompactInt();
        float speed = reader.readFloat();
        int slot = reader.readCompactInt();
        int count = reader.readCompactInt();
        int row = reader.readCompactInt();
        byte[] data = reader.readByteArray();
        Unit type = Registry.instance.findById(typeId);
        TaskGroup root = (TaskGroup) ChallengeTree.rootNodes.get(kindName);
        this.type = type;
        this.kind = root;
        this.delay = delay;
        this.column = column;
        this.speed = speed;
        this.slot = slot;
        this.count = count;
        this.row = row;
        this.data = data;
    }

    /**
     * The order must mirror the reading constructor: type id, kind label, delay, column, speed,
     * slot, count, row, data.
     */
    public void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(this.type.id);
        writer.writeUTF(this.kind.label);
        writer.writeFloat(this.delay);
        writer.writeCompactInt(this.column);
        writer.writeFloat(this.speed);
        writer.writeCompactInt(this.slot);
        writer.writeCompactInt(this.count);
        writer.writeCompactInt(this.row);
        writer.writeByteArray(this.data);
    }

    /**
     * In this parameter list, data comes before row, the reverse of their stream order.
     */
    public SavedBlock(Unit type, TaskGroup kind, float delay, int column, float speed, int slot, int count, byte[] data, int row) {
        this.type = type;
        this.kind = kind;
        this.delay = delay;
        this.column = column;
        this.speed = speed;
        this.slot = slot;
        this.count = count;
        this.data = data;
        this.row = row;
    }
}
