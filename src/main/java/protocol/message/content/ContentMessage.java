/*
 * Message that writes a Row given through setContent as its payload, with flags fixed at 0x01 and
 * opcode 0x07.
 */
package protocol.message.content;

import protocol.message.Message;
import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Writer;

public class ContentMessage extends Message {
	private Row content;

	@Override
	public final byte getFlags() {
		return 0x01;
	}

	/**
	 * Not final, unlike the flags and the payload; ExtendedContentMessage overrides it.
	 */
	@Override
	public byte getOpcode() {
		return 0x07;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeRow(this.content);
		return writer;
	}

	public final void setContent(Row content) {
		this.content = content;
	}

	public final Row getContent() {
		return content;
	}
}
