package unnamed;

import java.io.IOException;

public final class ItemEntry2 implements Callback {
   public TypedEntry3 entry;
   public int requestId;

   public ItemEntry2(TypedEntry3 entry, int requestId) {
      this.entry = entry;
      this.requestId = requestId;
   }

   public ItemEntry2(DataReader reader) throws IOException {
      this.entry = new TypedEntry3(reader);
      this.requestId = reader.readCompactInt();
   }

   public void handle(DataWriter writer) throws IOException {
      this.entry.handle(writer);
      writer.writeCompactInt(this.requestId);
   }
}
