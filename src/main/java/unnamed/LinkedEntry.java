/*
 * Writes a registered Unit as its id plus a count, and reads them back in the order handle writes
 * them: id, then count, with the id resolved through Registry.
 */
package unnamed;

import java.io.IOException;

public final class LinkedEntry implements Callback {
    public Unit item;
    public int count;

    public LinkedEntry(DataReader arg2) throws IOException {
        super();
        int v0 = arg2.readCompactInt();
        this.count = arg2.readCompactInt();
        this.item = Registry.instance.findById(v0);
    }

    public LinkedEntry(Unit arg1, int arg2) {
        super();
        this.item = arg1;
        this.count = arg2;
    }

    @Override
    public void handle(DataWriter arg2) throws IOException {
        arg2.writeCompactInt(this.item.id);
        arg2.writeCompactInt(this.count);
    }
}
