/*
 * Sends TeamContentMessage's row payload and flags under opcode 0x65 instead.
 */
package protocol.message.extended;

import protocol.message.content.TeamContentMessage;

public final class ExtendedTeamMessage extends TeamContentMessage {

	@Override
	public final byte getOpcode() {
		return 0x65;
	}
}
