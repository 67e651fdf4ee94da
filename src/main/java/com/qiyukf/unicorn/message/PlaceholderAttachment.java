package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json.JsonType;

@JsonType(id = 204)
public class PlaceholderAttachment extends CommandMessage {

    /**
     * Both setters ignore their argument, so title and content are never stored.
     */
    public final void setTitle(String title) {
    }

    public final void setContent(String content) {
    }
}
