/*
 * A message that pairs login details with a request id. The details are written first and then the
 * id, and the reading constructor reads them in the same order.
 */
package unnamed;

import java.io.IOException;

public final class LoginRequest implements Callback {
   public LoginDetails entry;
   public int requestId;

   public LoginRequest(LoginDetails entry, int requestId) {
      this.entry = entry;
      this.requestId = requestId;
   }

   public LoginRequest(DataReader reader) throws IOException {
      this.entry = new LoginDetails(reader);
      this.requestId = reader.readCompactInt();
   }

   public void handle(DataWriter writer) throws IOException {
      this.entry.handle(writer);
      writer.writeCompactInt(this.requestId);
   }
}
