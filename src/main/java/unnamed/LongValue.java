/*
 * Wraps one long, either read from a DataReader or given directly, and handle writes it back
 * unchanged.
 */
package unnamed;

import java.io.IOException;

public final class LongValue implements Callback
{

	public LongValue(DataReader reader)
		throws IOException
	{
		value = reader.readLong();
	}

	public LongValue(long l)
	{
		value = l;
	}

	public void handle(DataWriter writer)
		throws IOException
	{
		writer.writeLong(value);
	}

	public long value;
}
