/*
 * Command message of type 6 for a session evaluation card, carrying session id, evaluation value,
 * auto popup flag, message text and close reason.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * 会话评价卡片
 */
@Json.JsonType(value = 6)
public class EvaluateAttachment extends CommandMessage {

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    @Json.JsonField(value = "evaluate")
    private int evaluate;

    @Json.JsonField(value = "evaluation_auto_popup")
    private int evaluationAutoPopup;

    @Json.JsonField(value = "message")
    private String message;

    @Json.JsonField(value = "close_reason")
    private int closeReason;

    public final long getSessionId() {
        return sessionId;
    }

    public final int getEvaluate() {
        return evaluate;
    }

    /**
     * Only the value 1 enables auto popup; 0 or any other number means no popup.
     */
    public final boolean isEvaluationAutoPopup() {
        return evaluationAutoPopup == 1;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCloseReason() {
        return closeReason;
    }

    /**
     * Always valid, whatever the field contents.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * The card's message text is its description and is null if it was never set.
     */
    @Override
    public String describe(Context context) {
        return message;
    }
}
