package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 502, a notice for the session state manager.
 */
@Json.JsonType(value = 502)
public class NotifyAttachment extends CommandMessage {
}
