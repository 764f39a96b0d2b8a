/*
 * Wraps a raw native address in a small handle whose readers call MiscJNI to fetch a string,
 * float, double or int stored there, or to expose a region as a direct ByteBuffer in native byte
 * order. An address of zero acts as null: asString then returns null and the scalar readers return
 * zero without calling native code, while asPointer and asByteBuffer add their offset without that
 * check. Two handles compare equal when they hold the same address, and shareMemory copies another
 * handle's address, not the memory behind it. The static break_ helper turns an encoded string
 * into plain text using a key taken from its caller's stack frame.
 */
package daldador.bass.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class m {

    public m() {
        do_ = 0L;
    }

    public String asString() {
        if((do_) == 0L)
            return null;
        return MiscJNI.Pointer_toString(do_);
    }

    public void shareMemory(m pointer) {
        // A null argument leaves this handle at address zero, because break__2 maps null to 0.
        do_ = m.break__2(pointer);
    }

    protected m(long address) {
        this.do_ = address;
    }

    public long asLong() {
        return do_;
    }

    public m asPointer(long offset) {
        return m.break__3(do_ + offset);
    }

    /**
     * The offset is added before the native call, and maxLength only trims the returned Java
     * string, so it does not limit how far the native side reads.
     */
    public String asString(int offset, int maxLength) {
        if((do_) == 0L)
            return null;
        final String string = MiscJNI.Pointer_toString(do_ + offset);
        if(string != null && string.length() > maxLength)
            return string.substring(0, maxLength);
        return string;
    }

    public float asFloat() {
        if(do_ != 0L)
            return MiscJNI.asFloat(do_);
        return 0.0F;
    }

    public double asDouble() {
        if(do_ != 0L)
            return MiscJNI.asDouble(do_);
        return 0.0;        
    }

    public int asInt() {
        if(do_ != 0L)
            return MiscJNI.asInt(do_);
        return 0;        
    }

    protected long do_;
    
    // The key is built from the calling method and class names.
    public static String break_(String encryptedValue) {
        // Index 1 of the new exception's stack trace is the method that called break_, so calling
        // it through a helper method would change the key and therefore the output.
        StackTraceElement stackTrace[] = (new Exception()).getStackTrace();
        StringBuffer keyBuffer = new StringBuffer(stackTrace[1].getMethodName());
        keyBuffer.append(stackTrace[1].getClassName());
        String key = keyBuffer.toString();
        int i = key.length() - 1;
        int spareMask = 1 << 3 ^ 3;
        String obj = encryptedValue;
        char chars[] = new char[obj.length()];
        int oddMask = 4 << 3 ^ 1;
        int evenMask = (2 ^ 5) << 4 ^ 3;
        int lastKeyIndex = i;
        int index = obj.length();
        // Characters are handled from the end in pairs: the later one is XORed with evenMask and
        // the earlier one with oddMask, both with the same key character; the key index steps back
        // once per pair and wraps to the last key character. For length 3, indexes 2 and 1 use the
        // key's last character, index 0 uses the one before it, and the check below then exits.
        for(index--; index >= 0; index--) {
            chars[index] = (char)(obj.charAt(index) ^ key.charAt(i) ^ evenMask);
            if(--index < 0)
                break;
            chars[index] = (char)(obj.charAt(index) ^ key.charAt(i) ^ oddMask);
            if(--i < 0)
                i = lastKeyIndex;
        }

        return new String(chars);
    }

    public boolean equals(Object obj) {
        // Only the address is compared, so two separate handles to the same memory are equal, and
        // an argument of any other type never is.
        if(obj instanceof m && (do_ == m.break__2((m)obj)))
            return true;
        return false;
    }

    protected static m break__3(long address) {
        return new m(address);
    }

    protected static long break__2(m pointer) {
        if(pointer != null)
            return pointer.do_;
        return 0L;
    }

    public ByteBuffer asByteBuffer(int offset, int size) {
        ByteBuffer bytebuffer = MiscJNI.newDirectByteBuffer(do_ + offset, size);
        // A null buffer from the native call is returned unchanged; otherwise native order makes
        // multibyte reads match the platform.
        if(bytebuffer != null)
            bytebuffer.order(ByteOrder.nativeOrder());
        return bytebuffer;
    }

    public boolean isNull() {
        return do_ == 0L;
    }
    
}
