/*
 * Command message of type 163 with no fields or behavior beyond its base class.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

@Json.JsonType(value = 163)
public class EmptyAttachment extends CommandMessage {
}
