/*
 * Message writing a Row given through setContent as its payload, with flags fixed at 0x07 and
 * opcode 0x07 by default.
 */
package protocol.message.content;

import protocol.message.Message;
import app.core.client.runtime.Data.Table.Row;
import app.core.client.runtime.Data.Wire.Writer;

public class TeamContentMessage extends Message {
	private Row content;
	
	@Override
	public final byte getFlags() {
		return 0x07;
	}

	/**
	 * Overridable; ExtendedTeamMessage replaces it with 0x65.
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
	
	
}
