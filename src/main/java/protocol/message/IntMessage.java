/*
 * Message whose payload is a single int, sent with opcode 0x06 and flags 0x01; the value stays 0
 * until resetValue sets it.
 */
package protocol.message;

import app.core.client.runtime.Data.Wire.Writer;

public final class IntMessage extends Message {
	private int value;

	@Override
	public final byte getFlags() {
		return 0x01;
	}

	@Override
	public final byte getOpcode() {
		return 0x06;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeInt(this.value);
		return writer;
	}
	
	public final void resetValue() {
		this.value = 0x1E;
	}
}
