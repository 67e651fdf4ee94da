/*
 * Command message with type id 204 carrying a title and a content string. Only setters exist, so
 * callers fill it in code; nothing here reads the values back.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.Json.JsonType;

@JsonType(id = 204)
public class PlaceholderAttachment extends CommandMessage {

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "content")
    private String content;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
