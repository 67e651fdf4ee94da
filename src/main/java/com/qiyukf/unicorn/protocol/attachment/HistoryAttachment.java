package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 9: the staff has read the messages up to the command's time.
 */
@Json.JsonType(value = 9)
public class HistoryAttachment extends CommandMessage {

    @Json.JsonField(value = "description")
    private String description;

    public final String getDescription() {
        return description;
    }
}
