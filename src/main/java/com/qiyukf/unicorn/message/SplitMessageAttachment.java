/*
 * Command message of type 405, marked not visible, that carries one piece of a split message: the
 * original message type and id, a split id, the piece count, this piece's index and its content.
 * The class only exposes these values through getters and does not reassemble pieces itself.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * 拆分消息卡片
 */
@Json.JsonType(value = 405, visible = false)
public class SplitMessageAttachment extends CommandMessage {

    @Json.JsonField(value = "msg_type")
    private int msgType;

    @Json.JsonField(value = "msg_id")
    private String msgId;

    @Json.JsonField(value = "split_id")
    private String splitId;

    @Json.JsonField(value = "split_count")
    private int splitCount;

    @Json.JsonField(value = "split_index")
    private int splitIndex;

    @Json.JsonField(value = "split_content")
    private String splitContent;

    public final int getMsgType() {
        return msgType;
    }

    public final String getMsgId() {
        return msgId;
    }

    public final String getSplitId() {
        return splitId;
    }

    public final int getSplitCount() {
        return splitCount;
    }

    public final int getSplitIndex() {
        return splitIndex;
    }

    public final String getSplitContent() {
        return splitContent;
    }
}
