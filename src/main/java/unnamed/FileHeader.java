/*
 * Holds an immutable header record made of a header block and six numeric fields, and writes it in
 * one fixed field order to a ByteBuffer or to a RandomAccessFile. Both write paths use the same
 * order, so the two outputs line up field by field. The numeric fields after the header block take
 * 16 bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class FileHeader
{
   private final short flags;
   private final short width;
   private final short height;
   private final int length;
   private final int offset;
   private final short count;
   private final DataBlock header;
   /**
    * Total record size in bytes that callers can reserve ahead of writing.
    */
   public static final int SIZE = 24;

   /**
    * Uses the buffer's current byte order; the fields go in this order: width, height, length,
    * offset, flags, count.
    */
   public void writeTo(ByteBuffer byteBuffer)
   {
      header.write(byteBuffer);
      byteBuffer.putShort(this.width);
      byteBuffer.putShort(this.height);
      byteBuffer.putInt(this.length);
      byteBuffer.putInt(this.offset);
      // flags is written after offset, not in the order the constructor takes it, so readers must
      // follow this sequence.
      byteBuffer.putShort(this.flags);
      byteBuffer.putShort(this.count);
   }

   /**
    * Writes the same sequence as writeTo, field by field, through the supplied writer object.
    */
   public void writeToFile(RandomAccessFile randomAccessFile, daldador.bass.utils.D api) throws IOException
   {
      header.writeTo(randomAccessFile, api);
      api.writeShortLE(randomAccessFile, this.width);
      api.writeShortLE(randomAccessFile, this.height);
      api.writeIntLE(randomAccessFile, this.length);
      api.writeIntLE(randomAccessFile, this.offset);
      api.writeShortLE(randomAccessFile, this.flags);
      api.writeShortLE(randomAccessFile, this.count);
   }

   public short getHeight()
   {
      return this.height;
   }

   public short getWidth()
   {
      return this.width;
   }

   public short getFlags()
   {
      return this.flags;
   }

   public DataBlock getHeader()
   {
      return this.header;
   }

   /**
    * Stores the values as given; nothing is checked, so negative sizes or offsets pass straight
    * through to output.
    */
   public FileHeader(DataBlock md2Header, short width, short height, int length, int offset, short flags , short count)
   {
      this.header = md2Header;
      this.width = width;
      this.height = height;
      this.length = length;
      this.offset = offset;
      this.flags = flags;
      this.count = count;
   }

   public int getLength()
   {
      return this.length;
   }

   public int getOffset()
   {
      return this.offset;
   }

   public short getCount()
   {
      return this.count;
   }
}
