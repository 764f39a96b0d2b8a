package daldador.bass.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class D {

    public D() {
    }

    public void break__4(RandomAccessFile file, byte[] data) throws IOException {
        file.write(data);
    }

    // little-endian, as the WAV format wants
    public void break__6(RandomAccessFile file, short value) throws IOException {
        file.write(value & 0xff);
        file.write(value >> 8 & 0xff);
    }

    public void break__8(RandomAccessFile file, int value) throws IOException {
        file.write(value & 0xff);
        file.write(value >> 8 & 0xff);
        file.write(value >> 16 & 0xff);
        file.write(value >> 24 & 0xff);
    }
}
