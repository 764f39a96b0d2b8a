/*
 * Holds an int value with visible and enabled flags. Only the value is written or read back, so
 * both flags of an entry built from a reader stay false.
 */
package unnamed;

import java.io.IOException;

public final class ValueEntry implements Callback {
   public int value;
   public boolean enabled;
   public boolean visible;

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.value);
   }

   public ValueEntry(DataReader reader) throws IOException {
      this.value = reader.readCompactInt();
   }

   public ValueEntry(int value, boolean visible, boolean enabled) {
      this.value = value;
      this.visible = visible;
      this.enabled = enabled;
   }
}
