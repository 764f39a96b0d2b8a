/*
 * Pairs a ScaledNode with a wrapped Callback: the key's sortIndex is written as a compact int,
 * then the inner packet through PacketRegistry.
 */
package unnamed;

import java.io.IOException;

public final class KeyedEntry implements Callback {
	public ScaledNode key;
	public Callback inner;

	public void handle(DataWriter stream) throws IOException {
		stream.writeCompactInt(key.sortIndex);
		PacketRegistry.write(inner, stream);
	}

	public KeyedEntry(DataReader stream) throws IOException {
		// Reads in the same order that handle writes, resolving the index through Registry.
		key = (ScaledNode)Registry.instance.getByName().get(stream.readCompactInt());
		inner = PacketRegistry.read(stream);
	}

	public KeyedEntry(ScaledNode k, Callback inner) {
		key = k;
		this.inner = inner;
	}
}
