/*
 * Carries two Units, a count and an int array. It writes them as from id, to id, count, then the
 * array.
 */
package unnamed;

import java.io.IOException;

public final class Range implements Callback
{
	public Unit from;
	public int[] data;
	public Unit to;
	public int count;

	public Range(Unit from, Unit to, int count, int[] data) {
		this.from = from;
		this.to = to;
		this.count = count;
		this.data = GeneralUtils.copyIntArray(data);
	}
	
	/**
	 * Fields are read in the same order handle writes them. The two Units are resolved through the
	 * registry only after the whole record has been read.
	 */
	public Range(DataReader reader) throws IOException {
		int fromId = reader.readCompactInt();
		int toId = reader.readCompactInt();
		this.count = reader.readCompactInt();
		data = reader.readIntArray();
		from = Registry.instance.findById(fromId);
		to = Registry.instance.findById(toId);
	}

	@Override
	public void handle(DataWriter writer) throws IOException {
		writer.writeCompactInt(from.id);
		writer.writeCompactInt(to.id);
		writer.writeCompactInt(count);
		writer.writeIntArray(data);
		
	}
}
