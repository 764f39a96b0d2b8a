/*
 * Message that carries a replay id and its byte payload. handle writes the id and then the
 * payload, the order the DataReader constructor reads them.
 */
package unnamed;

import java.io.IOException;

public final class ReplayData implements Callback {
  public byte[] payload;
  public int id;
  
  public void handle(DataWriter writer) throws IOException {
    writer.writeCompactInt(id);
    writer.writeByteArray(payload);
  }
  
  public ReplayData(DataReader reader) throws IOException {
    id = reader.readCompactInt();
    payload = reader.readByteArray();
  }
  
  public ReplayData(int id, byte[] payload) {
    this.id = id;
    this.payload = payload;
  }
}
