/*
 * Carries a name and count through DataWriter and DataReader in the same order; handle appends one
 * random byte, which the reading constructor reads and discards.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

public final class NamedTag implements Callback {
  public String name;
  public int count;
  public static final String label = org.lwjgl.opengl.y.break_("");
  
  public NamedTag(DataReader reader) throws IOException {
    name = reader.readString();
    count = reader.readCompactInt();
    reader.readByte();
  }
  
  public void handle(DataWriter writer) throws IOException {
    writer.writeUTF(name);
    writer.writeCompactInt(count);
    writer.writeByte((byte)new Random().nextInt());
  }
  
  public NamedTag(String n, int c) {
    name = n;
    count = c;
  }
}
