/*
 * Serializable triple of a registry entry, an index and an amount. It is written as three compact
 * ints and read back with the entry resolved by its id.
 */
package unnamed;

import java.io.IOException;

public final class DataRecord implements Callback
{

	public DataRecord(DataReader reader)
		throws IOException
	{
		int entryId = reader.readCompactInt();
		idx = reader.readCompactInt();
		amount = reader.readCompactInt();
		entry = Registry.instance.findById(entryId);
	}

	public DataRecord(Unit itemData, int storageType, int i)
	{
		entry = itemData;
		idx = storageType;
		amount = i;
	}

	public void handle(DataWriter writer)
		throws IOException
	{
		// The write order must match the reading constructor: entry id, then idx, then amount.
		writer.writeCompactInt(entry.id);
		writer.writeCompactInt(idx);
		writer.writeCompactInt(amount);
	}

	public Unit entry;
	public int idx;
	public int amount;
}
