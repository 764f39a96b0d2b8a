/*
 * Stores a slot and a mode as two compact ints, slot id first and then the mode ordinal, and reads
 * them back in that order.
 */
package unnamed;

import java.io.IOException;

public final class SavedSlot implements Callback {
   public Unit slot;
   public Component2 mode;

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.slot.id);
      writer.writeCompactInt(this.mode.ordinal());
   }

   public SavedSlot(Unit slot, Component2 mode) {
      this.slot = slot;
      this.mode = mode;
   }

   public SavedSlot(DataReader reader) throws IOException {
      int slotId = reader.readCompactInt();
      // An ordinal outside Component2.values() throws when the array is indexed.
      this.mode = Component2.values()[reader.readCompactInt()];
      this.slot = Registry.instance.findById(slotId);
   }
}
