/*
 * Message with opcode 0x04 and flags 0x05 whose payload is two bytes, major then minor, followed
 * by a length and then each id as a long.
 */
package protocol.message.numeric;

import protocol.message.Message;
import app.core.client.runtime.Data.Wire.Writer;

import java.util.List;

public final class ByteListMessage extends Message {
	private byte major;
	private byte minor;
	private List<Long> ids;
	
	@Override
	public final byte getFlags() {
		return 0x05;
	}

	@Override
	public final byte getOpcode() {
		return 0x04;
	}
	
	public final void setMajor(byte major) {
		this.major = major;
	}
	
	public final void setIds(List<Long> ids) {
		this.ids = ids;
	}
	
	public final void setMinor(byte minor) {
		this.minor = minor;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		writer.writeByte(this.major);
		writer.writeByte(this.minor);
		// setIds must come first, since a null list fails here; for example, ids [5, 9] write
		// length 2, then two longs.
		writer.writeLength(this.ids.size());
		for (long id : ids) {
			writer.writeLong(id);
		}
		return writer;
	}
	
	
}
