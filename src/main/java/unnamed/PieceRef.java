/*
 * Sends a Unit as its compact-int id and rebuilds it with Registry.instance.findById when read.
 */
package unnamed;

import java.io.IOException;

public final class PieceRef implements Callback {
  public Unit piece;
  
  public PieceRef(Unit type) {
    piece = type;
  }
  
  public PieceRef(DataReader reader) throws IOException {
    piece = Registry.instance.findById(reader.readCompactInt());
  }
  
  public void handle(DataWriter writer) throws IOException {
    writer.writeCompactInt(piece.id);
  }
}
