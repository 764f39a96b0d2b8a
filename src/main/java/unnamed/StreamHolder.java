/*
 * Holds a replaceable DataBlock and forwards buffer and file writes to it. readBuffer and readFile
 * both call the current source, so a source must be set before either is used.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class StreamHolder
{
	private DataBlock source;
	public static final int CHANNELS = 8;

	public void setSource(final DataBlock source) {
		this.source = source;
	}

	public DataBlock getSource() {
		return this.source;
	}

	public void readBuffer(final ByteBuffer buffer) {
		this.source.write(buffer);
	}

	/**
	 * The file and reader callback are passed to DataBlock.writeTo unchanged; its IOException
	 * propagates.
	 */
	public void readFile(final RandomAccessFile outputFile, final daldador.bass.utils.D readerCallback) throws IOException {
		this.source.writeTo(outputFile, readerCallback);
	}

	public StreamHolder(final DataBlock source) {
		super();
		this.source = null;
		this.source = source;
	}
}
