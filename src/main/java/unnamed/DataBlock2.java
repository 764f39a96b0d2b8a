/*
 * Holds a header, a body and a footer and serialises them in that fixed order, either to a
 * RandomAccessFile or to a ByteBuffer.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class DataBlock2 {
	private final Chunk header;
	private final StreamHolder footer;
	private final FileHeader body;
	
	public DataBlock2(Chunk header, FileHeader body, StreamHolder footer) {
		super();
		this.header = header;
		this.body = body;
		this.footer = footer;
	}

	public FileHeader getBody() {
		return body;
	}

	public void readFrom(RandomAccessFile raf) throws IOException {
		// One object is created per call and handed to all three parts in turn.
		daldador.bass.utils.D errorReference = new daldador.bass.utils.D();
		header.writeTo(raf, errorReference);
		body.writeToFile(raf, errorReference);
		footer.readFile(raf, errorReference);
	}

	public StreamHolder getFooter() {
		return footer;
	}

	public Chunk getHeader() {
		return header;
	}

	public void writeTo(ByteBuffer buffer) {
		header.writeToBuffer(buffer);
		body.writeTo(buffer);
		footer.readBuffer(buffer);
	}
}
