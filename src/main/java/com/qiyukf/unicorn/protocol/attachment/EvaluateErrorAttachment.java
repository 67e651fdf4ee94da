package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 55, the answer to an evaluation: 411 and 413 count as done, other codes as failed.
 */
@Json.JsonType(value = 55)
public class EvaluateErrorAttachment extends CommandMessage {

    @Json.JsonField(value = "code")
    private int code;

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    public final int getCode() {
        return code;
    }

    public final long getSessionId() {
        return sessionId;
    }
}
