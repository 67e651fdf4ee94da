/*
 * Sends command 12 with one int, "status"; if it is never set it stays 0, which means offline.
 */
package com.qiyukf.unicorn.message.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 12, the user's online status: 1 online, 0 offline.
 */
@Json.JsonType(value = 12)
public class StatusRequest extends CommandMessage {

    @Json.JsonField(value = "status")
    private int status;

    public final void setStatus(int status) {
        this.status = status;
    }
}
