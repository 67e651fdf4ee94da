/*
 * Message describing a session whose encoding depends on its ChannelKind: Team sessions use opcode
 * 0x08, flags 0x17 and a wide string for the name, and other kinds use opcode 0x07, flags 0x06 and
 * a plain string. After the name, the payload holds created, updated and expires as longs, then
 * level as an int, then the active flag. The kind is fixed at construction, so the cached frame
 * and the payload always agree.
 */
package protocol.message.content;

import im.service.msg.constant.ChannelKind;
import protocol.message.Message;
import app.core.client.runtime.Data.Wire.Writer;

public final class SessionMessage extends Message {
	private String name;
	private ChannelKind type;
	private long created;
	private long updated;
	private long expires;
	private int level;
	private boolean active;
	
	public SessionMessage(String name, ChannelKind kind, long created, long updated, long expires, int level, boolean active, boolean unused) {
		this.name = name;
		this.type = kind;
		this.created = created;
		this.updated = updated;
		this.expires = expires;
		this.level = level;
		this.active = active;
	}

	@Override
	public final byte getFlags() {
		return this.type == ChannelKind.Team ? (byte) 0x17 : (byte) 0x06;
	}

	@Override
	public final byte getOpcode() {
		return this.type == ChannelKind.Team ? (byte) 0x08 : (byte) 0x07;
	}

	@Override
	public final Writer toPayload() {
		Writer writer = new Writer();
		if (type == ChannelKind.Team) {
			writer.writeWideString(this.name);
		} else {
			writer.writeString(this.name);
		}
		writer.writeLong(this.created);
		writer.writeLong(this.updated);
		writer.writeLong(this.expires);
		writer.writeInt(this.level);
		writer.writeBoolean(this.active);
		return writer;
	}
}
