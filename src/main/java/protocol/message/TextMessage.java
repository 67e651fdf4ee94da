/*
 * Message whose payload is one string, the text given at construction, sent with opcode 0x06 and
 * flags 0x04.
 */
package protocol.message;

import app.core.client.runtime.Data.Wire.Writer;

public final class TextMessage extends Message {
	private String text;
	
	public TextMessage(String text) {
		this.text = text;
	}

	@Override
	public final byte getFlags() {
		return 0x04;
	}

	@Override
	public final byte getOpcode() {
		return 0x06;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeString(text);
		return writer;
	}
}
