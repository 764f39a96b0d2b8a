/*
 * Pairs a header block with a raw byte payload and writes both in a fixed order: header first,
 * then payload. It can write either to a RandomAccessFile through the supplied writer object or to
 * a ByteBuffer.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class Chunk
{
   /**
    * Despite its name, this holds the payload bytes, which getData returns; the array passed in is
    * kept and returned as is.
    */
   private final byte[] header;
   /**
    * The header block written ahead of the payload in both write paths.
    */
   private final DataBlock header2;
   public static final int HEADER_SIZE = 12;

   public void writeTo(RandomAccessFile randomAccessFile, daldador.bass.utils.D api) throws IOException
   {
      header2.writeTo(randomAccessFile, api);
      api.writeBytes(randomAccessFile, getData());
   }

   public DataBlock getHeader()
   {
      return this.header2;
   }

   public byte[] getData()
   {
      return this.header;
   }

   public Chunk(DataBlock dataBlock, byte[] bytes)
   {
      this.header2 = dataBlock;
      this.header = bytes;
   }

   public void writeToBuffer(ByteBuffer byteBuffer)
   {
      header2.write(byteBuffer);
      // The buffer must have room for the header plus the whole payload, or put throws.
      byteBuffer.put(getData());
   }
}
