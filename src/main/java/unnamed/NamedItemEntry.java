/*
 * Holds a label and up to two Units. For each Unit it writes a presence flag and, when present,
 * the id, followed by the label; the reading constructor consumes the same sequence and resolves
 * ids through Registry.
 */
package unnamed;

import java.io.IOException;

public final class NamedItemEntry implements Callback {
    public String label;
    public Unit first;
    public Unit second;

    /**
     * Leaves second null, so handle writes a false flag and no id for it.
     */
    public NamedItemEntry(Unit arg1, String arg2) {
        super();
        this.first = arg1;
        this.label = arg2;
    }

    public NamedItemEntry(DataReader arg4) throws IOException {
        super();
        boolean v2 = arg4.readFlag();
        int v1 = 0;
        int v0 = v2 ? arg4.readCompactInt() : 0;
        boolean v3 = arg4.readFlag();
        if(v3) {
            v1 = arg4.readCompactInt();
        }

        this.label = arg4.readString();
        // Ids are resolved only after the whole record, label included, has been read from the
        // stream.
        if(v2) {
            this.first = Registry.instance.findById(v0);
        }

        if(v3) {
            this.second = Registry.instance.findById(v1);
        }
    }

    @Override
    public void handle(DataWriter arg3) throws IOException {
        boolean v0 = this.first != null;
        arg3.writeFlag(v0);
        if(this.first != null) {
            arg3.writeCompactInt(this.first.id);
        }

        v0 = this.second != null;
        arg3.writeFlag(v0);
        if(this.second != null) {
            arg3.writeCompactInt(this.second.id);
        }

        arg3.writeUTF(this.label);
    }
}
