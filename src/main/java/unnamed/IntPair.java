/*
 * Pairs a Unit with an int and round-trips both as compact ints, writing the Unit as its id and
 * resolving it back through Registry.instance.findById on read.
 */
package unnamed;

import java.io.IOException;

public final class IntPair implements Callback {
  public Unit first;
  public int second;

  public IntPair(Unit first, int second) {
    this.first = first;
    this.second = second;
  }

  public IntPair(DataReader reader) throws IOException {
    this.first = Registry.instance.findById(reader.readCompactInt());
    this.second = reader.readCompactInt();
  }

  public void handle(DataWriter writer) throws IOException {
    // first must be non-null here because its id is read.
    writer.writeCompactInt(this.first.id);
    writer.writeCompactInt(this.second);
  }
}
