/*
 * Carries a Unit, an index and an amount as a packet, written as three compact ints in the order
 * type id, index and amount; the DataReader constructor reads them back in the same order.
 */
package unnamed;

import java.io.IOException;

public final class BufferedTriple implements Callback {
   public int index;
   public int amount;
   public Unit type;

   public BufferedTriple(Unit type, int index, int amount) {
      this.type = type;
      this.index = index;
      this.amount = amount;
   }

   /**
    * PacketRegistry.read calls this constructor by reflection; the type id is read first but is
    * only resolved through Registry after all three ints are read.
    */
   public BufferedTriple(DataReader reader) throws IOException {
      int typeId = reader.readCompactInt();
      this.index = reader.readCompactInt();
      this.amount = reader.readCompactInt();
      this.type = Registry.instance.findById(typeId);
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.type.id);
      writer.writeCompactInt(this.index);
      writer.writeCompactInt(this.amount);
   }
}
