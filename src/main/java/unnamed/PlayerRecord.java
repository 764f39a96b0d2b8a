/*
 * Sends a Unit id, a presence flag and, if set, the label of an optional TaskGroup; reading
 * mirrors that order and looks the group up by label in ChallengeTree.rootNodes, leaving it null
 * when the flag is clear.
 */
package unnamed;

import java.io.IOException;

public final class PlayerRecord implements Callback {
  public Unit type;
  public TaskGroup extra;
  
  public PlayerRecord(Unit type, TaskGroup extra) {
    this.type = type;
    this.extra = extra;
  }
  
  public PlayerRecord(DataReader reader) throws IOException {
    int index = reader.readCompactInt();
    if (reader.readFlag()) {
      extra = ((TaskGroup)ChallengeTree.rootNodes.get(reader.readString()));
    }
    type = Registry.instance.findById(index);
  }
  
  public void handle(DataWriter writer) throws IOException {
    writer.writeCompactInt(type.id);
    boolean present;
    writer.writeFlag(extra != null ? (present = true) : false);
    if (extra != null) {
      writer.writeUTF(extra.label);
    }
  }
}
