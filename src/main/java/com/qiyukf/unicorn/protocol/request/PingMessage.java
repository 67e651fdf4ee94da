package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 3, the keep-alive of a queued session; the server answers with command 15.
 */
@Json.JsonType(value = 3)
public class PingMessage extends CommandMessage {

    @Json.JsonField(value = "staffid")
    private String staffId;

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
