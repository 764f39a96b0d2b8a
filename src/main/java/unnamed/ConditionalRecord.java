/*
 * Writes a flag, then either the full Unit or its compact id; the reading constructor reads the
 * flag first to choose the same form, resolving ids through Registry.instance.
 */
package unnamed;

import java.io.IOException;

public final class ConditionalRecord implements Callback {
	public Unit content;
	public boolean compressed;

	public void handle(DataWriter s) throws IOException {
		s.writeFlag(compressed);
		if (compressed)
			content.handle(s);
		else
			s.writeCompactInt(content.id);
	}

	public ConditionalRecord(DataReader d) throws IOException {
		if (compressed = d.readFlag()) {
			content = new Unit(d);
		} else
			content = Registry.instance.findById(d.readCompactInt());
	}

	public ConditionalRecord(Unit packet,boolean path) {
		content = packet;
		compressed = path;
	}

}
