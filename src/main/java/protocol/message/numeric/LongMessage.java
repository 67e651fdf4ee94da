/*
 * Message with opcode 0x04 and flags 0x03 whose payload is a timestamp long followed by a nested
 * Frame; both are set through setTimestamp and setFrame before toPayload.
 */
package protocol.message.numeric;

import protocol.message.Message;
import app.core.client.runtime.Data.Frame;
import app.core.client.runtime.Data.Wire.Writer;

public final class LongMessage extends Message {
	private long timestamp;
	/**
	 * Written into the payload; it is separate from the message's own cached frame.
	 */
	private Frame payloadFrame;
	
	@Override
	public final byte getFlags() {
		return 0x03;
	}

	@Override
	public final byte getOpcode() {
		return 0x04;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeLong(this.timestamp);
		writer.writeFrame(payloadFrame);
		return writer;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setFrame(Frame frame) {
		this.payloadFrame = frame;
	}
}
