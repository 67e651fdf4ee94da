/*
 * Sends ContentMessage's row payload and flags under opcode 0x65 instead.
 */
package protocol.message.extended;

import protocol.message.content.ContentMessage;

public final class ExtendedContentMessage extends ContentMessage {

	@Override
	public final byte getOpcode() {
		return 0x65;
	}
}
