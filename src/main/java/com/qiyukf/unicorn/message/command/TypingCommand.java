package com.qiyukf.unicorn.message.command;

import com.qiyukf.unicorn.message.CommandMessage;

/**
 * Its command id is not known, so MessageFactory skips it.
 */
public class TypingCommand extends CommandMessage {
}
