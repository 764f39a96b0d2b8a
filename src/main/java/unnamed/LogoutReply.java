/*
 * A message made of a unit, a result code and a count; the unit is sent only as its id.
 */
package unnamed;

import java.io.IOException;

public final class LogoutReply implements Callback {
   public KeyCodes variant;
   public int count;
   public Unit type;

   public LogoutReply(Unit type, KeyCodes variant, int count) {
      this.type = type;
      this.variant = variant;
      this.count = count;
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.type.id);
      writer.writeCompactInt(this.variant.ordinal());
      writer.writeCompactInt(this.count);
   }

   public LogoutReply(DataReader reader) throws IOException {
      int typeId = reader.readCompactInt();
      this.variant = KeyCodes.values()[reader.readCompactInt()];
      this.count = reader.readCompactInt();
      // The unit is looked up by id through the registry after all fields are read, so the reply
      // refers to the registry's object.
      this.type = Registry.instance.findById(typeId);
   }
}
