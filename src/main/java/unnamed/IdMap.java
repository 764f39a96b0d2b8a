/*
 * Hands out small integer ids for Callback2 objects and keeps them in insertion order. register
 * picks a free id through nextId and stores the mapping. A callback can later be removed by id or
 * by value, and drain empties the map while returning every callback it held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;


public final class IdMap
{
    private int lastId;
    private LinkedHashMap entries;
    
    public int register(final Callback2 callback) {
        final int nextId = this.nextId();
        this.entries.put(nextId, callback);
        return nextId;
    }
    
    /**
     * Removes only the first entry holding this callback, in insertion order. Any other ids mapped
     * to the same object stay.
     */
    public boolean remove(final Callback2 callback) {
        return this.entries.values().remove(callback);
    }
    
    public boolean contains(final Callback2 callback) {
        return this.entries.containsValue(callback);
    }
    
    /**
     * Copies the values before clearing, so the returned list keeps the callbacks while the map is
     * left empty.
     */
    public Collection drain() {
        final ArrayList list = new ArrayList(this.entries.values());
        this.entries.clear();
        return list;
    }
    
    public Callback2 removeById(final int n) {
        return (Callback2) this.entries.remove(Integer.valueOf(n));
    }
    
    // ids cycle through -127..126, skipping ones still in use
    private int nextId() {
        // The loop tries 256 times, which is more than the 254 ids in the cycle. It can throw only
        // when every id is taken.
        for (int i = 0; i < 256; ++i) {
            ++this.lastId;
            if (this.lastId == 127) {
                this.lastId = -127;
            }
            if (!this.entries.containsKey(this.lastId)) {
                return this.lastId;
            }
        }
        throw new RuntimeException(ARBVertexBlend.break__6(""));
    }
    
    public IdMap() {
        // Because nextId increments before testing, the first id handed out is -126.
        this.lastId = -127;
        this.entries = new LinkedHashMap();
    }
}
