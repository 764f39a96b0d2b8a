/*
 * Serialises a unit reference with a slot. handle writes the unit id and then the slot as compact
 * ints, and the reader constructor reads them back in that order, resolving the id through the
 * registry.
 */
package unnamed;

import java.io.IOException;

public final class EntityRef implements Callback {

	public Unit entity;
	public int slot;

	@Override
	public void handle(DataWriter writer) throws IOException {
		writer.writeCompactInt(entity.id);
		writer.writeCompactInt(slot);
	}

	public EntityRef(Unit entity, int slot) {
		this.entity = entity;
		this.slot = slot;
	}

	public EntityRef(DataReader reader) throws IOException {
		entity = Registry.instance.findById(reader.readCompactInt());
		slot = reader.readCompactInt();
	}
}
