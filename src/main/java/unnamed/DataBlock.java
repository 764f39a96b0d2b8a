/*
 * Holds a byte array and an int size, and writes them as the raw bytes followed by the size,
 * either to a RandomAccessFile through a helper or into a ByteBuffer.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class DataBlock {
  private final byte[] data;
  private final int size;
  public static final int HEADER_SIZE = 8;

  public int getSize() {
    return this.size;
  }

  public byte[] getData() {
    return this.data;
  }

  public DataBlock(byte[] data, int size) {
    this.data = data;
    this.size = size;
  }

  public void writeTo(RandomAccessFile file, daldador.bass.utils.D d) throws IOException {
    d.writeBytes(file, this.data);
    d.writeIntLE(file, this.size);
  }

  /**
   * The size goes through ByteBuffer.putInt, so it follows the buffer's current byte order, and
   * the buffer needs data.length + 4 bytes remaining or put throws BufferOverflowException.
   */
  public void write(ByteBuffer buffer) {
    buffer.put(data);
    buffer.putInt(size);
  }
}
