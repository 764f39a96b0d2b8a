/*
 * Holds one long that is written with writeLong and read back with readLong, so the writer and the
 * reader must be at matching positions.
 */
package unnamed;

import java.io.IOException;

public final class LongField implements Callback
{
   public long value;

   public void handle(DataWriter api)
   throws IOException
   {
      api.writeLong(value);
   }

   public LongField(long value)
   {
      this.value = value;
   }

   public LongField(DataReader api) throws IOException
   {
      value = api.readLong();
   }
}
