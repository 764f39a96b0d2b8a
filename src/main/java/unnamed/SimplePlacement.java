/*
 * Serializes a Unit as its compact-int id alone; the reading constructor reads that id and
 * resolves it through Registry.instance.
 */
package unnamed;

import java.io.IOException;

public final class SimplePlacement implements Callback {
   public Unit position;

   public SimplePlacement(DataReader reader) throws IOException {
      this.position = Registry.instance.findById(reader.readCompactInt());
   }

   public SimplePlacement(Unit position) {
      this.position = position;
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.position.id);
   }
}
