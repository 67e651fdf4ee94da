/*
 * Command message of type 43 carrying text content with its audit result and trash words, filled
 * through setters. describe turns it into one-line display text: when type is 1 the content is
 * treated as JSON and its inner content field is shown, otherwise the content is returned
 * unchanged.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.util.MessageTextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@Json.JsonType(value = 43)
public class ContentAttachment extends CommandMessage {

    @Json.JsonField(value = "type")
    private int type;

    @Json.JsonField(value = "content")
    private String content;

    @Json.JsonField(value = "trashWords")
    private transient JSONArray trashWords;

    @Json.JsonField(value = "auditResult")
    private int auditResult;

    /**
     * Marks the content as JSON, so describe extracts the nested content field instead of
     * returning the raw string.
     */
    public final void setTypeOne() {
        type = 1;
    }

    public final void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    @Override
    public String describe(Context context) {
        // type 为 1 时 content 是 JSON，取其中的 content 字段
        if (type == 1) {
            JSONObject json = JsonHelper.parse(content);
            String text = JsonHelper.getString(json, "content");
            // A missing or empty inner field becomes an empty string before conversion, and
            // newlines become spaces so the description stays on one line.
            return MessageTextUtils.toDisplayText(TextUtils.isEmpty(text) ? "" : text).replace("\n", " ");
        } else {
            // Any type other than 1 returns the raw content, which is null if setContent was never
            // called.
            return content;
        }
    }
}
