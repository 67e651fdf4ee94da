/*
 * Command message of type 70 carrying a session id and a message text; it always reports itself
 * valid and uses the message as its description.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

@Json.JsonType(value = 70)
public class SessionMessageAttachment extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    @Json.JsonField(value = "message")
    private String message;

    public final String getMessage() {
        return message;
    }

    public final long getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Returns null if no message was set.
     */
    @Override
    public String describe(Context context) {
        return message;
    }
}
