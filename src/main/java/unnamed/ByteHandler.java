package unnamed;

public interface ByteHandler
{
    void writeBytes(byte[] bytes);

    void readBytes(byte[] bytes);
}
