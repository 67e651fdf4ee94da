package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 10, asks for the quick replies that match the text being typed.
 */
@Json.JsonType(value = 10)
public class QuickReplyQueryRequest extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    @Json.JsonField(value = "query")
    private String queryText;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setQueryText(String queryText) {
        this.queryText = queryText;
    }
}
