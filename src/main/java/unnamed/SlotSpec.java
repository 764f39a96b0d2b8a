/*
 * Slot description that round-trips through a compact stream: the DataReader constructor reads the
 * kind ordinal, two unit ids and a nullable label in the same order handle writes them, so both
 * must change together.
 */
package unnamed;

import java.io.IOException;

public final class SlotSpec implements Callback {
   public SlotKind kind;
   public Unit first;
   public Unit second;
   public String label;

   public SlotSpec(SlotKind kind, Unit first, Unit second, String label) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.label = label;
   }

   public SlotSpec(DataReader reader) throws IOException {
      // Kind is stored by ordinal, so reordering SlotKind changes how stored data decodes; units
      // are resolved by id through the registry.
      this.kind = SlotKind.values()[reader.readCompactInt()];
      this.first = Registry.instance.findById(reader.readCompactInt());
      this.second = Registry.instance.findById(reader.readCompactInt());
      this.label = reader.readNullableString();
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.kind.ordinal());
      writer.writeCompactInt(this.first.id);
      writer.writeCompactInt(this.second.id);
      writer.writeNullableString(this.label);
   }
}
