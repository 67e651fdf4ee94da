/*
 * Holds the fixed header every packet starts with. A constructor with opcode and command draws a
 * fresh serial from a counter shared by the whole process, and push builds a serial-0 frame.
 * marshal and read must use the same field order, since one writes exactly what the other reads
 * back.
 */
package app.core.client.runtime.Data;

import app.core.client.runtime.Data.Wire.Reader;
import app.core.client.runtime.Data.Wire.Writer;
import app.im.link.protocol.MessageFlags;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Header of every packet: service (opcode), command, serial, flag bits, type, status and error code.
 * A request frame takes the next serial; the answer to it carries the same one, a push carries 0.
 */
public final class Frame {
    /**
     * Shared by every request frame in the process; it only ever grows.
     */
    private static final AtomicInteger serials = new AtomicInteger(0);

    private byte opcode;
    private byte command;
    private short serial;
    private byte flags;
    private byte type;
    private short status;
    private short errorCode;

    /**
     * Every field stays zero until read fills it or copy sets it.
     */
    public Frame() {
    }

    public Frame(byte opcode, byte command) {
        this.opcode = opcode;
        this.command = command;
        // The result runs from 1 to 0x7fff and is never 0, so no request serial matches a push.
        // For example, counter 1 gives 2, and counter 32767 gives 0 + 1 = 1.
        this.serial = (short) (serials.incrementAndGet() % 0x7fff + 1);
    }

    /**
     * A frame the server sends of itself, answering no request: serial 0.
     */
    public static Frame push(byte opcode, byte command) {
        Frame frame = new Frame();
        frame.opcode = opcode;
        frame.command = command;
        return frame;
    }

    public final byte getOpcode() {
        return opcode;
    }

    public final byte getCommand() {
        return command;
    }

    public final short getSerial() {
        return serial;
    }

    public final void setFlags(MessageFlags flags) {
        this.flags = flags.bits;
    }

    public final byte getType() {
        return type;
    }

    public final short getStatus() {
        return status;
    }

    public final void setStatus(short status) {
        this.status = status;
    }

    public final short getErrorCode() {
        return errorCode;
    }

    /**
     * The copy keeps the serial, so it still matches the waiting request.
     */
    public final Frame copy() {
        Frame frame = new Frame();
        frame.opcode = opcode;
        frame.command = command;
        frame.serial = serial;
        frame.flags = flags;
        frame.type = type;
        frame.status = status;
        frame.errorCode = errorCode;
        return frame;
    }

    /**
     * This writes 10 bytes in all: four single bytes and three shorts, in the same order read
     * uses.
     */
    public final void marshal(Writer writer) {
        writer.writeByte(opcode);
        writer.writeByte(command);
        writer.writeShort(serial);
        writer.writeByte(flags);
        writer.writeByte(type);
        writer.writeShort(status);
        writer.writeShort(errorCode);
    }

    public final void read(Reader reader) {
        opcode = reader.readByte();
        command = reader.readByte();
        serial = reader.readShort();
        flags = reader.readByte();
        type = reader.readByte();
        status = reader.readShort();
        errorCode = reader.readShort();
    }
}
