/*
 * Message carrying one Row as its payload, with opcode 0x06 and flags 0x05; setBody must supply
 * the row before toPayload writes it.
 */
package protocol.message;

import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Writer;

public final class PayloadMessage extends Message {
	private Row body;
	
	@Override
	public final byte getFlags() {
		return 0x05;
	}

	@Override
	public final byte getOpcode() {
		return 0x06;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeRow(body);
		return writer;
	}

	public final void setBody(Row body) {
		this.body = body;
	}
}
