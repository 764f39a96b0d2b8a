/*
 * A Callback holding one mutable int, which is read from a DataReader and written to a DataWriter
 * in the same compact encoding.
 */
package unnamed;

import java.io.IOException;

public final class IntPayload implements Callback {

	public int value;

	public IntPayload(int value) {
		this.value = value;
	}

	public IntPayload(DataReader dr) throws IOException {
		super();
		value = dr.readCompactInt();
	}

	@Override
	public void handle(DataWriter dw) throws IOException {
		dw.writeCompactInt(value);
	}

}
