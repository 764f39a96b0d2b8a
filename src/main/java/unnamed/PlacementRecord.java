/*
 * Pairs a Unit with a ConfigEntry and serializes them as the unit's compact-int id followed by the
 * entry's name. The reading constructor consumes the same order and looks both up again.
 */
package unnamed;

import java.io.IOException;


public final class PlacementRecord implements Callback {
   public Unit position;
   public ConfigEntry itemDef;

   public PlacementRecord(Unit position, ConfigEntry itemDef) {
      this.position = position;
      this.itemDef = itemDef;
   }

   public PlacementRecord(DataReader reader) throws IOException {
      int id = reader.readCompactInt();
      String name = reader.readString();
      this.position = Registry.instance.findById(id);
      this.itemDef = EntryRegistry.findByName(name);
      // An unknown entry name fails the read with an IOException.
      if(this.itemDef == null) {
         throw new IOException(APPLEVertexArrayRange.break__2("") + name);
      }
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.position.id);
      writer.writeUTF(this.itemDef.name);
   }
}
