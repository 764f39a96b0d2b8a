/*
 * Abstract base for a registry bound to a ConnectionManager. The constructor registers it as a
 * listener on that manager, and subclasses supply lookup, sending and connection-state operations.
 * It keeps a set of PayloadAcceptor and Phase pairs, so writeAll can hand one payload to every
 * acceptor, grouped by phase in Phase.values() order. A static instance field lets decoders such
 * as TaggedEntry resolve unit ids through findById.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


public abstract class Registry implements EventSink {
    public ConnectionManager owner;
    /**
     * Copy-on-write set, so writeAll can iterate while acceptors are added or removed. addEntry
     * throws when the set already holds an equal pair.
     */
    private Set entries;
    public LinkedHashMap byName;
    /**
     * Shared static registry; TaggedEntry reads it while decoding, so it must be set before any
     * such record is read.
     */
    public static Registry instance;
    public LinkedHashMap byIndex;
    
    public abstract boolean isLocal();
    
    public boolean hasActive(final Key key) {
        // True only when a unit is found for the key and that unit has an index.
        return this.findEntry(key) != null && !this.findEntry(key).hasNoIndex();
    }
    
    public abstract void register(final Unit p0, final Callback2 p1);
    
    public abstract void fetch(final int p0, final Callback2 p1);
    
    public abstract void sendTo(final Unit p0, final TaskGroup p1, final Callback2 p2);
    
    public void writeAll(final Callback d) {
        // The outer loop over phases orders delivery by phase, not by insertion. With three
        // acceptors spread over two phases, all of the first phase's acceptors run before any of
        // the second's.
        for (final Phase target : Phase.values()) {
            for (final Pair pair : (Set<Pair>) this.entries) {
                if (pair.second == target) {
                    ((PayloadAcceptor)pair.first).accept(d);
                }
            }
        }
    }
    
    public abstract boolean isReady();
    
    public void addEntry(final PayloadAcceptor t, final Phase state) {
        // Set.add returns false when an equal pair is already present, and that case is treated as
        // an error.
        if (!this.entries.add(new Pair(t, state))) {
            throw new RuntimeException(EXTFramebufferBlit.break__2(""));
        }
    }
    
    public abstract void sendBlock(final Unit p0, final TaskGroup p1, final float p2, final int p3, final float p4, final int p5, final int p6, final byte[] p7, final Callback2 p8);
    
    public abstract void send(final Callback p0);
    
    public abstract boolean isConnected();
    
    public void removeEntry(final PayloadAcceptor t) {
        // Tries each phase until one removal succeeds, because the caller knows the acceptor but
        // not its phase. Only the first matching pair is removed.
        for (final Phase phase : Phase.values()) {
            if (this.entries.remove(new Pair(t, phase))) {
                break;
            }
        }
    }
    
    public abstract LinkedHashMap getByName();
    
    public abstract void query(final LoginDetails p0, final Callback2 p1);
    
    public abstract boolean isOpen();
    
    public abstract Unit findEntry(final Key p0);
    
    public Registry(final ConnectionManager owner) {
        this.owner = owner;
        this.entries = new CopyOnWriteArraySet();
        this.byIndex = new LinkedHashMap();
        this.byName = new LinkedHashMap();
        // Registers with the owner last, after the collections exist, so events that arrive right
        // away find them ready.
        this.owner.addListener(this);
    }
    
    public abstract void dispatch(final ScaledNode p0, final Callback p1);
    
    public abstract void openChannel(final String p0, final String p1, final ActionSelector p2, final boolean p3, final boolean p4, final int p5, final int p6, final Unit p7, final Callback2 p8);
    
    public abstract Unit findById(final int p0);
    
    public abstract void refresh(final Unit p0, final Callback2 p1);
    
    public String describe(final Key value) {
        // Falls back to the stored setting string when no unit matches the key.
        if (this.findEntry(value) == null) {
            return SettingsStore.getStringFor(value);
        }
        return this.findEntry(value).name;
    }
    
    public abstract Collection getEntries();
    
    public abstract boolean contains(final Unit p0);
}
