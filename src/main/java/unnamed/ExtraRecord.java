/*
 * Callback message carrying a request id, rank, score and a list of ResultRow. The DataReader
 * constructor decodes the fields in the order handle writes them: compact id, compact rank, float
 * score, compact row count, then each row in turn.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExtraRecord implements Callback {
   public int requestId;
   public int rank;
   public float score;
   public List rows;

   public ExtraRecord(int requestId, int rank, float score, List rows) {
      this.requestId = requestId;
      this.rank = rank;
      this.score = score;
      this.rows = rows;
   }

   public ExtraRecord(DataReader reader) throws IOException {
      this.requestId = reader.readCompactInt();
      this.rank = reader.readCompactInt();
      this.score = reader.readFloat();
      int count = reader.readCompactInt();
      // The count also sets the list's initial capacity; a negative count makes ArrayList throw.
      this.rows = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         this.rows.add(new ResultRow(reader));
      }
   }

   public void handle(DataWriter writer) throws IOException {
      writer.writeCompactInt(this.requestId);
      writer.writeCompactInt(this.rank);
      writer.writeFloat(this.score);
      writer.writeCompactInt(this.rows.size());
      for (Iterator iterator = this.rows.iterator(); iterator.hasNext();) {
         ((ResultRow)iterator.next()).handle(writer);
      }
   }
}
