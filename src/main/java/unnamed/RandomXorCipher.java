package unnamed;

import java.util.Random;

public final class RandomXorCipher implements ByteHandler
{
    // the key stream is seeded with the length, so both ends can rebuild it
    public void writeBytes(byte[] bytes)
    {
        Random random = new Random(bytes.length);
        for (int i = 1; i < bytes.length; i++)
        {
            bytes[i] ^= (byte) random.nextInt(256);
        }
    }

    public void readBytes(byte[] bytes)
    {
        writeBytes(bytes);
    }
}
