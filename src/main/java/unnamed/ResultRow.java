/*
 * One row of a results table: an index, two strings, two float values and a target id. The
 * DataReader constructor reads the fields in the same order that handle writes them: int, two
 * strings, two floats, int.
 */
package unnamed;

import java.io.IOException;

public final class ResultRow {
   public int index;
   public String name;
   public String label;
   public float primaryValue;
   public float secondaryValue;
   public int targetId;

   public ResultRow(int index, String name, String label, float primaryValue, float secondaryValue, int targetId) {
      this.index = index;
      this.name = name;
      this.label = label;
      this.primaryValue = primaryValue;
      this.secondaryValue = secondaryValue;
      this.targetId = targetId;
   }

   public ResultRow(DataReader reader) throws IOException {
      this.index = reader.readInt();
      this.name = reader.readString();
      this.label = reader.readString();
      this.primaryValue = reader.readFloat();
      this.secondaryValue = reader.readFloat();
      this.targetId = reader.readInt();
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeInt(this.index);
      // Strings are written with writeUTF, and the constructor reads them back with readString.
      writer.writeUTF(this.name);
      writer.writeUTF(this.label);
      writer.writeFloat(this.primaryValue);
      writer.writeFloat(this.secondaryValue);
      writer.writeInt(this.targetId);
   }
}
