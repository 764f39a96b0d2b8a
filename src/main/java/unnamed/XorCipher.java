package unnamed;

public final class XorCipher implements ByteHandler
{
    private static final byte[] KEY = {(byte) 0x5A, (byte) 0x3C, (byte) 0xA7, (byte) 0x19, (byte) 0xE2, (byte) 0x6D, (byte) 0x91};

    // byte 0 holds the packet id and stays as it is
    public void writeBytes(byte[] bytes)
    {
        for (int i = 1; i < bytes.length; i++)
        {
            bytes[i] ^= KEY[i % KEY.length];
        }
    }

    public void readBytes(byte[] bytes)
    {
        writeBytes(bytes);
    }
}
