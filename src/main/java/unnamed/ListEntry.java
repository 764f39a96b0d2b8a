/*
 * A reply to a request, matched by requestId, that carries a result code. On success it also
 * carries the user unit and, with full sync, lists of units and rooms. The reading constructor and
 * handle use the same order: the id and result ordinal as compact ints, then the unit, a flag, and
 * two lists each preceded by its count.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ListEntry implements Callback {
   public int requestId;
   public KeyCodes result;
   public Unit unit;
   public boolean fullSync;
   public Collection<Unit> units;
   public Collection<ScaledNode> nodes;

   public ListEntry(int requestId, KeyCodes result, Unit unit, boolean fullSync, Collection units, Collection nodes) {
      this.requestId = requestId;
      this.result = result;
      this.unit = unit;
      this.fullSync = fullSync;
      this.units = units;
      this.nodes = nodes;
   }

   public ListEntry(DataReader reader) throws IOException {
      this.requestId = reader.readCompactInt();
      // The result travels as an ordinal, so both sides must share the KeyCodes order; an
      // out-of-range value throws.
      this.result = KeyCodes.values()[reader.readCompactInt()];
      if (this.result == KeyCodes.success) {
         this.unit = new Unit(reader);
         this.fullSync = reader.readFlag();
         // Without full sync, a unit already in the registry under the same id replaces the
         // decoded copy, so existing references keep pointing at one object.
         if (!this.fullSync && Registry.instance.byIndex.containsKey(this.unit.id)) {
            this.unit = (Unit)Registry.instance.byIndex.get(this.unit.id);
         }
         if (this.fullSync) {
            int count = reader.readCompactInt();
            this.units = new ArrayList(count);
            for (int i = 0; i < count; i++) {
               Unit other = new Unit(reader);
               // the logged-in user is the same object in both places
               this.units.add(other.id == this.unit.id ? this.unit : other);
            }
            count = reader.readCompactInt();
            this.nodes = new ArrayList(count);
            for (int i = 0; i < count; i++) {
               // Rooms are always decoded as ClientRoom, while handle writes any ScaledNode
               // through its own handle.
               this.nodes.add(new ClientRoom(reader));
            }
         }
      }
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.requestId);
      writer.writeCompactInt(this.result.ordinal());
      // A non-success result carries only the request id and the code; unit, units and nodes are
      // left unset.
      if (this.result == KeyCodes.success) {
         this.unit.handle(writer);
         writer.writeFlag(this.fullSync);
         if (this.fullSync) {
            writer.writeCompactInt(this.units.size());
            for (Iterator iterator = this.units.iterator(); iterator.hasNext();) {
               ((Unit)iterator.next()).handle(writer);
            }
            writer.writeCompactInt(this.nodes.size());
            for (Iterator iterator = this.nodes.iterator(); iterator.hasNext();) {
               ((ScaledNode)iterator.next()).handle(writer);
            }
         }
      }
   }
}
