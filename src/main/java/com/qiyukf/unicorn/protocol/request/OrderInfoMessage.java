package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.message.CommandMessage;

/**
 * An order message in the chat. Its command id is not known, so it is never parsed.
 */
public class OrderInfoMessage extends CommandMessage {
}
