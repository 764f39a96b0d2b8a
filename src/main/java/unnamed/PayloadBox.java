/*
 * Pairs an id with the wire bytes of a Callback. One constructor takes received bytes, unmasks the
 * first byte in place and passes the data to the codec chosen by that byte. The other serializes
 * an object, runs its class's codec, masks the first byte and prefixes a length offset by -127.
 * deserialize rebuilds the object from the stored bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PayloadBox {
  private int id;
  private byte[] data;
  private Callback object;
  public static final int VERSION = 2;

  public PayloadBox(int id, byte[] data) {
    // the first byte is masked on the wire
    data[0] = (byte) (data[0] ^ 0xB5);

    PacketRegistry.codecForId(data[0]).readBytes(data);
    this.id = id;
    this.data = data;
  }

  public PayloadBox(int id, Callback object) throws IOException {
    this.id = id;
    this.object = object;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    DataWriter writer = new DataWriter(baos);
    byte[] payload = PacketRegistry.toBytes(object);

    PacketRegistry.codecFor(object.getClass()).writeBytes(payload);

    payload[0] = (byte) (payload[0] ^ 0xB5);

    writer.writeCompactInt(payload.length - 127);
    writer.writeBytes(payload);
    writer.flush();

    this.data = baos.toByteArray();
  }

  /**
   * Null for instances built from received bytes, which set only id and data.
   */
  public Callback getObject() {
    return this.object;
  }

  public int getId() {
    return this.id;
  }

  public Callback deserialize() throws IOException {
    return PacketRegistry.readBytes(this.data);
  }

  public byte[] getData() {
    return this.data;
  }
}
