/*
 * Writes a Unit as its compact id only; reading resolves the id back through Registry.instance.
 */
package unnamed;

import java.io.IOException;

public final class PlainRecord implements Callback {
	public Unit content;

	public void handle(DataWriter s) throws IOException {
		s.writeCompactInt(content.id);
	}

	public PlainRecord(DataReader d) throws IOException {
		content = Registry.instance.findById(d.readCompactInt());
	}

	public PlainRecord(Unit up) {
		content = up;
	}

}
