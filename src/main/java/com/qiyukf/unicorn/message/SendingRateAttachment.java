/*
 * Command message of type 23 carrying a session id, an integer switch flag and a float sending
 * rate, each returned by its getter without conversion. Unlike ConfigAttachment, the rate is
 * declared as a float here rather than parsed from a string.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * 采样率开关
 */
@Json.JsonType(value = 23)
public class SendingRateAttachment extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    @Json.JsonField(value = "switch")
    private int switchFlag;

    @Json.JsonField(value = "sendingRate")
    private float sendingRate;

    public final long getSessionId() {
        return sessionId;
    }

    public final int getSwitchFlag() {
        return switchFlag;
    }

    public final float getSendingRate() {
        return sendingRate;
    }
}
