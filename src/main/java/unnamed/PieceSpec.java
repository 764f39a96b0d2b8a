/*
 * Serializes a reference to a Unit as its compact-int id and rebuilds it on read by looking that
 * id up in Registry.instance, so handle and the DataReader constructor must keep the same format.
 */
package unnamed;

import java.io.IOException;

public final class PieceSpec implements Callback {
	public Unit spec;

	public void handle(DataWriter ac) throws IOException {
		ac.writeCompactInt(spec.id);
	}

	public PieceSpec(DataReader reader) throws IOException {
		spec = Registry.instance.findById(reader.readCompactInt());
	}

	public PieceSpec(Unit spec) {
		this.spec = spec;
	}
}
