/*
 * Record holding a unit, an optional label, a version and a flag. It writes the unit's id, then a
 * presence flag followed by the label only when one exists, then the version and the flag. The
 * reading constructor mirrors that order and turns the id back into a unit through
 * Registry.instance.findById. The three-argument constructor leaves flagged false.
 */
package unnamed;

import java.io.IOException;

public final class TaggedEntry implements Callback {
    public Unit payload;
    public String label;
    public int version;
    public boolean flagged;
    
    @Override
    public void handle(final DataWriter w) throws IOException {
        w.writeCompactInt(this.payload.id);
        w.writeFlag(this.label != null);
        if (this.label != null) {
            w.writeUTF(this.label);
        }
        w.writeCompactInt(this.version);
        w.writeFlag(this.flagged);
    }
    
    public TaggedEntry(final Unit payload, final String label, final int version) {
        this.payload = payload;
        this.label = label;
        this.version = version;
    }
    
    public TaggedEntry(final DataReader r) throws IOException {
        this.payload = Registry.instance.findById(r.readCompactInt());
        if (r.readFlag()) {
            this.label = r.readString();
        }
        this.version = r.readCompactInt();
        this.flagged = r.readFlag();
    }
}
