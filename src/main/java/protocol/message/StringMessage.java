/*
 * Message that writes only its text as a string payload under opcode 0x06 and flags 0x0F. Every
 * field is set once at construction, and the label and the kind, fixed at 1, are kept for callers
 * but not written.
 */
package protocol.message;

import app.core.client.runtime.Data.Wire.Writer;

public final class StringMessage extends Message {
	private final String text;
	private final int kind;
	private final String label;
	
	public StringMessage(String text, String label) {
		this.text = text;
		this.kind = 1;
		this.label = label;
	}
	
	@Override
	public final byte getFlags() {
		return 0x0F;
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
	
	public final int getKind() {
		return kind;
	}
	
	public final String getLabel() {
		return label;
	}
}
