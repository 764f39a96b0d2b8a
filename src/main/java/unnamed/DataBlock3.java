package unnamed;

import java.io.IOException;

public final class DataBlock3 implements Callback {
  public byte[] payload;
  public int id;
  
  public void handle(DataWriter writer) throws IOException {
    writer.writeCompactInt(id);
    writer.writeByteArray(payload);
  }
  
  public DataBlock3(DataReader reader) throws IOException {
    id = reader.readCompactInt();
    payload = reader.readByteArray();
  }
  
  public DataBlock3(int id, byte[] payload) {
    this.id = id;
    this.payload = payload;
  }
}
