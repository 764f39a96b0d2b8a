/*
 * Decodes values from a DataInputStream wrapped around the given input, so multi-byte numbers are
 * big-endian and strings are modified UTF-8 read with readUTF. Lengths and counts use the compact
 * int encoding of readCompactInt. Each array reader allocates at most 1024 slots up front and
 * grows the buffer only as elements arrive, so a corrupt, huge length ends in EOFException instead
 * of a large allocation. Optional values carry a leading flag byte, which readFlag interprets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class DataReader {
   private static final int INITIAL_CAPACITY = 1024;
   private DataInputStream stream;

   private int readLength() throws IOException {
      // A negative compact value is rejected here, so every caller of readLength gets a count of
      // zero or more.
      int length = this.readCompactInt();
      if (length < 0) {
         throw new IOException("Invalid length: " + length);
      }

      return length;
   }

   private static int grow(int current, int length) {
      // Doubles in long arithmetic so the product cannot overflow, then clamps to length; e.g.
      // current 1024 and length 3000 give 2048, and the next call gives 3000.
      return (int)Math.min((long)current * 2L, (long)length);
   }

   public byte[] readByteArray() throws IOException {
      int length = this.readLength();
      byte[] src = new byte[Math.min(length, INITIAL_CAPACITY)];
      int offset = 0;
      // Each pass fills from offset to the end of the current buffer; e.g. length 1500 reads 1024
      // bytes, grows to 1500 and reads the last 476. The returned array is exactly length long,
      // and length 0 returns an empty array.
      while (offset < length) {
         if (offset == src.length) {
            src = Arrays.copyOf(src, grow(src.length, length));
         }

         this.stream.readFully(src, offset, src.length - offset);
         offset = src.length;
      }

      return src;
   }

   public byte readByte() throws IOException {
      return this.stream.readByte();
   }

   public String readNullableString() throws IOException {
      if (this.readFlag()) {
         return this.readString();
      }

      return null;
   }

   public Map readStringMap() throws IOException {
      int index;
      int target;
      LinkedHashMap result = new LinkedHashMap();
      int size = this.readCompactInt();

      // A negative size reads no entries. Keys are plain UTF strings and each value is
      // flag-prefixed and may be null. The LinkedHashMap keeps wire order, and a repeated key
      // keeps its first position but takes the last value.
      for(target = index = 0; target < size; target = index) {
         String key = this.stream.readUTF();
         index++;
         result.put(key, this.readNullableString());
      }

      return result;
   }

   public String readString() throws IOException {
      return this.stream.readUTF();
   }

   public float readFloat() throws IOException {
      return this.stream.readFloat();
   }

   public int[] readIntArray() throws IOException {
      int length = this.readCompactInt();
      // Math.abs(Integer.MIN_VALUE) stays negative, so this one value cannot encode a count.
      if (length == Integer.MIN_VALUE) {
         throw new IOException("Invalid length: " + length);
      }

      int count = Math.abs(length);
      int[] result = new int[Math.min(count, INITIAL_CAPACITY)];
      // a negative length marks compactly encoded elements
      for (int index = 0; index < count; index++) {
         if (index == result.length) {
            result = Arrays.copyOf(result, grow(result.length, count));
         }

         // The sign of length picks the element encoding; e.g. -3 means three compact ints follow,
         // 3 means three 4-byte ints.
         result[index] = length < 0 ? this.readCompactInt() : this.stream.readInt();
      }

      return result;
   }

   public void readBytes(byte[] src) throws IOException {
      this.stream.readFully(src);
   }

   public int readInt() throws IOException {
      return this.stream.readInt();
   }

   public short[] readShortArray() throws IOException {
      int count = this.readLength();
      short[] result = new short[Math.min(count, INITIAL_CAPACITY)];

      for (int index = 0; index < count; index++) {
         if (index == result.length) {
            result = Arrays.copyOf(result, grow(result.length, count));
         }

         result[index] = this.stream.readShort();
      }

      return result;
   }

   public Set readStringSet() throws IOException {
      LinkedHashSet result = new LinkedHashSet();
      int size = this.readCompactInt();

      int index;
      ConfigEntry entry;
      int target;
      for(target = index = 0; target < size; target = index) {
         // Names with no match in EntryRegistry are still consumed from the stream but dropped, so
         // the set can hold fewer than size entries.
         if ((entry = EntryRegistry.findByName(this.readString())) != null) {
            result.add(entry);
         }

         index++;
      }

      return result;
   }

   public int[][] readIntMatrix() throws IOException {
      int count = this.readLength();
      int[][] result = new int[Math.min(count, INITIAL_CAPACITY)][];

      for (int index = 0; index < count; index++) {
         if (index == result.length) {
            result = Arrays.copyOf(result, grow(result.length, count));
         }

         // Each row carries its own length and sign, so rows can differ in size and encoding.
         result[index] = this.readIntArray();
      }

      return result;
   }

   public double readDouble() throws IOException {
      return this.stream.readDouble();
   }

   public short[][] readShortMatrix() throws IOException {
      int count = this.readLength();
      short[][] result = new short[Math.min(count, INITIAL_CAPACITY)][];

      for (int index = 0; index < count; index++) {
         if (index == result.length) {
            result = Arrays.copyOf(result, grow(result.length, count));
         }

         result[index] = this.readShortArray();
      }

      return result;
   }

   public short readShort() throws IOException {
      return this.stream.readShort();
   }

   public long readLong() throws IOException {
      return this.stream.readLong();
   }

   public boolean readFlag() throws IOException {
      // Only the bit with value 4 decides, so bytes 0x04 and 0x05 both read true and 0x01 reads
      // false.
      if ((this.stream.readByte() & 4) == 4) {
         return true;
      }

      return false;
   }

   public DataReader(InputStream input) throws IOException {
      this.stream = new DataInputStream(input);
   }

   // one byte, or -128 followed by a full int
   public int readCompactInt() throws IOException {
      int value;
      // readByte is signed, so single-byte values run from -127 to 127, with -128 kept as the
      // escape.
      if ((value = this.stream.readByte()) == -128) {
         value = this.stream.readInt();
      }

      return value;
   }

}
