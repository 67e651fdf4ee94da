package app.im.link.protocol;

/**
 * Flag bits of a packet header. Bit 0 marks a packet the client sent itself.
 */
public final class MessageFlags {
    public final byte bits;

    private MessageFlags(byte bits) {
        this.bits = bits;
    }

    public static MessageFlags create(boolean request) {
        return new MessageFlags(request ? (byte) 0x01 : 0);
    }
}
