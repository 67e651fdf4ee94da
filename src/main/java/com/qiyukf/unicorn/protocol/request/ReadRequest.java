package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Tells the staff that the user has read the session's messages. Its command id is not known.
 */
public class ReadRequest extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private String sessionId;

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
