/*
 * Command message of type 42 carrying a message audit result: session id, client message id, trash
 * words and an audit result code. After parsing, onParsed derives msgId from msgIdClient, and
 * hasSessionAndMsgId reports whether a positive session id and that derived id are both present.
 */
package com.qiyukf.unicorn.message;

import android.text.TextUtils;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息审核结果
 */
@Json.JsonType(value = 42)
public class AuditAttachment extends CommandMessage {

    @Json.JsonField(value = "sessionId")
    private long sessionId;

    @Json.JsonField(value = "msgIdClient")
    private String msgIdClient;

    @Json.JsonField(value = "trashWords")
    private transient JSONArray trashWords;

    @Json.JsonField(value = "auditResult")
    private int auditResult;

    private String msgId;

    public final boolean hasSessionAndMsgId() {
        return sessionId > 0 && !TextUtils.isEmpty(msgId);
    }

    public final String getMsgId() {
        return msgId;
    }

    public final JSONArray getTrashWords() {
        return trashWords;
    }

    public final int getAuditResult() {
        return auditResult;
    }

    @Override
    protected void onParsed(JSONObject json) {
        // msgIdClient 中 '#' 之后的部分为消息 id
        try {
            // Keeps everything after the first '#', e.g. "abc#123" gives "123"; with no '#',
            // indexOf returns -1 and the whole string is kept. A null msgIdClient throws, the
            // exception is swallowed, and msgId stays null.
            msgId = msgIdClient.substring(msgIdClient.indexOf('#') + 1);
        } catch (Exception ignored) {
        }
    }
}
