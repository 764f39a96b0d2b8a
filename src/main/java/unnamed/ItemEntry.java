/*
 * Pairs a unit with a shape and moves them over the wire as the unit's registry id followed by the
 * shape's own encoding.
 */
package unnamed;

import java.io.IOException;

public final class ItemEntry implements Callback {
	public Unit key;
	public Shape2 data;

	public void handle(final DataWriter writer) throws IOException {
		// The id goes first because the reading constructor reads it before the shape.
		writer.writeCompactInt(key.id);
		data.handle(writer);
	}

	public ItemEntry(final Unit key, final Shape2 rect) {
		this.key = key;
		data = rect.clone();
	}

	public ItemEntry(final DataReader reader) throws IOException {
		final int entityId = reader.readCompactInt();

		data = Shape2.read(reader);
		key = Registry.instance.findById(entityId);
	}

}
