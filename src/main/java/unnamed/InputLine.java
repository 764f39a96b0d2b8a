/*
 * Message carrying a KeyCodes value and optional text, with one constructor to read it from a
 * DataReader and handle to write it out.
 */
package unnamed;

import java.io.IOException;

public final class InputLine implements Callback {
   public KeyCodes target;
   public String text;

   public InputLine(KeyCodes target, String text) {
      this.target = target;
      this.text = text;
   }

   public InputLine(DataReader reader) throws IOException {
      // Reads in the same order that handle writes. An ordinal outside KeyCodes.values() throws
      // ArrayIndexOutOfBoundsException.
      this.target = KeyCodes.values()[reader.readCompactInt()];
      this.text = reader.readNullableString();
   }

   public void handle(DataWriter writer) throws IOException {
      // Stored by ordinal, so reordering KeyCodes changes what earlier written data decodes to.
      writer.writeCompactInt(this.target.ordinal());
      writer.writeNullableString(this.text);
   }
}
