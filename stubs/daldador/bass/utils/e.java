// Stands in for the BASS binding's buffer helpers (BufferUtils).
package daldador.bass.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class e {

    public static m break__12(ByteBuffer buffer) {
        return m.break__3(MiscJNI.address(buffer));
    }

    public static ByteBuffer float_(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

}
