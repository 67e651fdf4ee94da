package app.core.client.runtime.Data.Wire;

import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Table.Row;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Packs values big-endian into a growing buffer. A length is 7 bits a byte, low bits first, the
 * high bit marking that more follow; a string is its byte length, then its bytes.
 */
public final class Writer {
    private ByteBuffer buffer = ByteBuffer.allocate(64);

    private ByteBuffer room(int size) {
        if (buffer.remaining() < size) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        return buffer;
    }

    public final void writeByte(byte value) {
        room(1).put(value);
    }

    public final void writeBoolean(boolean value) {
        writeByte(value ? (byte) 1 : (byte) 0);
    }

    public final void writeShort(short value) {
        room(2).putShort(value);
    }

    public final void writeInt(int value) {
        room(4).putInt(value);
    }

    public final void writeLong(long value) {
        room(8).putLong(value);
    }

    public final void writeLength(int length) {
        while ((length & ~0x7f) != 0) {
            writeByte((byte) ((length & 0x7f) | 0x80));
            length >>>= 7;
        }
        writeByte((byte) length);
    }

    private void writeBytes(byte[] bytes) {
        writeLength(bytes.length);
        room(bytes.length).put(bytes);
    }

    public final void writeString(String value) {
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * UTF-16 (big-endian) bytes; read back with readString("utf-16be").
     */
    public final void writeWideString(String value) {
        writeBytes(value.getBytes(StandardCharsets.UTF_16BE));
    }

    public final void writeRow(Row row) {
        RowCodec.write(this, row);
    }

    public final void writeFrame(Frame frame) {
        frame.marshal(this);
    }

    /**
     * The bytes written so far, from 0 to the limit of an array-backed buffer.
     */
    public final ByteBuffer toByteBuffer() {
        return ByteBuffer.wrap(buffer.array(), 0, buffer.position()).slice();
    }
}
