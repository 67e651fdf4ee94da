package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;

/**
 * A hint line in the chat. Its command id is not known, so it is never parsed.
 */
public class HintAttachment extends CommandMessage {
}
