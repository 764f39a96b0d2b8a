/*
 * Writes raw bytes and 16-bit and 32-bit numbers to a RandomAccessFile at its current file
 * pointer, with each number written low byte first.
 */
package daldador.bass.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class D {

    public D() {
    }

    public void writeBytes(RandomAccessFile file, byte[] data) throws IOException {
        file.write(data);
    }

    // little-endian, as the WAV format wants
    public void writeShortLE(RandomAccessFile file, short value) throws IOException {
        file.write(value & 0xff);
        file.write(value >> 8 & 0xff);
    }

    /**
     * The value 0x01020304 is written as the bytes 04, 03, 02, 01, and masking keeps each write to
     * a single byte.
     */
    public void writeIntLE(RandomAccessFile file, int value) throws IOException {
        file.write(value & 0xff);
        file.write(value >> 8 & 0xff);
        file.write(value >> 16 & 0xff);
        file.write(value >> 24 & 0xff);
    }
}
