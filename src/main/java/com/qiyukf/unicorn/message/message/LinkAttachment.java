package com.qiyukf.unicorn.message.message;

import com.qiyukf.unicorn.message.CommandMessage;

/**
 * Its command id is not known, so MessageFactory skips it.
 */
public class LinkAttachment extends CommandMessage {
}
