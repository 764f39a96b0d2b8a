// Stands in for the native memory access of the BASS binding: an address points into a buffer handed over by e.
package daldador.bass.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps made-up addresses onto buffers registered by address(), each block starting 16 bytes past
 * the previous one's end; reads that land in no block give null or zero instead of reading process
 * memory.
 */
public class MiscJNI {

    private static final TreeMap blocks = new TreeMap();
    private static long next = 0x10000L;

    static synchronized long address(ByteBuffer buffer) {
        long address = next;
        blocks.put(Long.valueOf(address), buffer);
        next += buffer.capacity() + 16;
        return address;
    }

    private static synchronized ByteBuffer at(long address) {
        Map.Entry entry = blocks.floorEntry(Long.valueOf(address));
        if(entry == null)
            return null;
        ByteBuffer buffer = ((ByteBuffer)entry.getValue()).duplicate();
        long offset = address - ((Long)entry.getKey()).longValue();
        if(offset > buffer.capacity())
            return null;
        buffer.clear();
        buffer.position((int)offset);
        return buffer.slice().order(ByteOrder.nativeOrder());
    }

    public static String Pointer_toString(long address) {
        ByteBuffer buffer = at(address);
        if(buffer == null)
            return null;
        StringBuffer string = new StringBuffer();
        while(buffer.hasRemaining()) {
            byte c = buffer.get();
            if(c == 0)
                break;
            string.append((char)(c & 0xFF));
        }
        return string.toString();
    }

    public static int asInt(long address) {
        ByteBuffer buffer = at(address);
        if(buffer == null || buffer.remaining() < 4)
            return 0;
        return buffer.getInt(0);
    }

    public static float asFloat(long address) {
        ByteBuffer buffer = at(address);
        if(buffer == null || buffer.remaining() < 4)
            return 0.0F;
        return buffer.getFloat(0);
    }

    public static double asDouble(long address) {
        ByteBuffer buffer = at(address);
        if(buffer == null || buffer.remaining() < 8)
            return 0.0;
        return buffer.getDouble(0);
    }

    public static ByteBuffer newDirectByteBuffer(long address, int size) {
        ByteBuffer buffer = at(address);
        if(buffer == null || size > buffer.remaining())
            return null;
        buffer.limit(size);
        return buffer.slice();
    }

}
