package com.qiyukf.unicorn.message.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 11, tells the server the stored session id once.
 */
@Json.JsonType(value = 11)
public class SessionSyncRequest extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private String sessionId;

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
