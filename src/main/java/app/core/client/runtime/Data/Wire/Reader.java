/*
 * Reads values big-endian from a ByteBuffer. Each read moves the buffer's position, so calls must
 * follow the order the writer used, and reading past the limit throws the buffer's underflow
 * exception.
 */
package app.core.client.runtime.Data.Wire;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Reads what Writer packed, from the buffer's position on.
 */
public final class Reader {
    private final ByteBuffer buffer;

    public Reader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    public final byte readByte() {
        return buffer.get();
    }

    public final short readShort() {
        return buffer.getShort();
    }

    public final int readInt() {
        return buffer.getInt();
    }

    public final long readLong() {
        return buffer.getLong();
    }

    /**
     * Joins 7-bit groups, low group first, until a byte has its high bit clear. For example, 0xAC
     * 0x02 gives 0x2C | (2 << 7) = 300.
     */
    public final int readLength() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.get();
            length |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return length;
            }
        }
    }

    private byte[] readBytes() {
        byte[] bytes = new byte[readLength()];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * An unknown charset name comes out as an IllegalArgumentException carrying that name.
     */
    public final String readString(String charset) {
        try {
            return new String(readBytes(), charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }
}
