/*
 * Wraps one unit reference, written as just its id and read back by looking that id up in the
 * registry.
 */
package unnamed;

import java.io.IOException;

public final class ItemRef implements Callback {
	public Unit target;

	public void handle(final DataWriter writer) throws IOException {
		writer.writeCompactInt(target.id);
	}

	public ItemRef(final DataReader reader) throws IOException {
		this.target = Registry.instance.findById(reader.readCompactInt());
	}

	public ItemRef(final Unit target) {
		this.target = target;
	}
}
