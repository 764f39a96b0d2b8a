/*
 * Scrambles a packet in place by reversing blocks of up to eight bytes, leaving byte 0 alone;
 * reversing twice restores the original, so readBytes reuses writeBytes.
 */
package unnamed;

public final class ChunkCodec implements ByteHandler
{
    private static final int CHUNK = 8;

    // reverses every chunk after byte 0, which holds the packet id
    public void writeBytes(byte[] bytes)
    {
        for (int start = 1; start < bytes.length; start += CHUNK)
        {
            // A 12-byte array gives chunks 1..8 and 9..11, so the last chunk can be shorter.
            int end = Math.min(start + CHUNK, bytes.length) - 1;
            for (int i = start, j = end; i < j; i++, j--)
            {
                byte b = bytes[i];
                bytes[i] = bytes[j];
                bytes[j] = b;
            }
        }
    }

    public void readBytes(byte[] bytes)
    {
        writeBytes(bytes);
    }
}
