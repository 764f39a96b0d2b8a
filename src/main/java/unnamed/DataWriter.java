/*
 * Serializes values onto a DataOutputStream wrapped around the given stream, so numbers are
 * written big-endian as DataOutputStream writes them. Variable-size data gets a compact length
 * from writeCompactInt followed by its elements, and strings use DataOutputStream's modified
 * UTF-8. A reader must read the fields in the same order.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DataWriter {
   private DataOutputStream stream;

   /**
    * The length prefix lets a reader size the array; writeBytes, by contrast, writes no length at
    * all.
    */
   public void writeByteArray(byte[] data) throws IOException {
      this.writeCompactInt(data.length);
      this.stream.write(data);
   }

   public void writeByte(int value) throws IOException {
      this.stream.writeByte(value);
   }

   /**
    * A flag byte comes first and the string follows only when non-null, so a null costs one byte.
    */
   public void writeNullableString(String value) throws IOException {
      this.writeFlag(value != null);
      if (value != null) {
         this.writeUTF(value);
      }

   }

   /**
    * Keys go through String.valueOf and are never written as null; values may be null through
    * writeNullableString. Pairs follow the map's iteration order.
    */
   public void writeStringMap(Map map) throws IOException {
      this.writeCompactInt(map.size());
      Iterator iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         this.stream.writeUTF(String.valueOf(entry.getKey()));
         this.writeNullableString(entry.getValue() != null ? String.valueOf(entry.getValue()) : null);
      }

   }

   public void writeUTF(String value) throws IOException {
      this.stream.writeUTF(value);
   }

   public void writeFloat(float value) throws IOException {
      this.stream.writeFloat(value);
   }

   // a negative length would mark compactly encoded elements
   public void writeIntArray(int[] data) throws IOException {
      this.writeCompactInt(data.length);

      for (int index = 0; index < data.length; index++) {
         this.stream.writeInt(data[index]);
      }

   }

   public void writeBytes(byte[] data) throws IOException {
      this.stream.write(data);
   }

   public void writeInt(int value) throws IOException {
      this.stream.writeInt(value);
   }

   /**
    * Every element must be a ConfigEntry, and only its name is written.
    */
   public void writeStringSet(Set set) throws IOException {
      this.writeCompactInt(set.size());
      Iterator iterator = set.iterator();

      while(iterator.hasNext()) {
         this.writeUTF(((ConfigEntry)iterator.next()).name);
      }

   }

   /**
    * Each row carries its own length, so rows may differ in size.
    */
   public void writeIntMatrix(int[][] data) throws IOException {
      this.writeCompactInt(data.length);

      for (int index = 0; index < data.length; index++) {
         this.writeIntArray(data[index]);
      }

   }

   public void writeLong(long value) throws IOException {
      this.stream.writeLong(value);
   }

   /**
    * True is written as 4 and false as 0.
    */
   public void writeFlag(boolean value) throws IOException {
      this.stream.writeByte(value ? 4 : 0);
   }

   public void flush() throws IOException {
      this.stream.flush();
   }

   public void close() throws IOException {
      this.stream.close();
   }

   public DataWriter(OutputStream output) {
      this.stream = new DataOutputStream(output);
   }

   // one byte, or -128 followed by a full int
   public void writeCompactInt(int value) throws IOException {
      if (value >= -127 && value <= 127) {
         this.stream.writeByte(value);
      } else {
         this.stream.writeByte(-128);
         this.stream.writeInt(value);
      }

   }

}
