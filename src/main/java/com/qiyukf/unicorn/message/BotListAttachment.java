/*
 * Command message of type 211 holding the list of BotInfo entries annotated with key bot, returned
 * as is by getBots.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.BotInfo;

import java.util.List;

@Json.JsonType(value = 211)
public class BotListAttachment extends CommandMessage {

    @Json.JsonField(value = "bot")
    private List<BotInfo> bots;

    public final List<BotInfo> getBots() {
        return bots;
    }
}
