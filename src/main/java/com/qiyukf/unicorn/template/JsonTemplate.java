/*
 * Command message of JsonType 202 that holds a template as a JSONObject, plus notice, hint, label
 * and description strings mapped by their JsonField names. The template object is transient, so
 * Java serialization drops it and keeps the four strings.
 */
package com.qiyukf.unicorn.template;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.Json.JsonType;

import org.json.JSONObject;

/**
 * 以 JSONObject 形式保存模板内容的消息
 */
@JsonType(202)
public class JsonTemplate extends CommandMessage {

    /**
     * Stored by reference: getTemplateObject returns the same instance, so a caller that edits it
     * changes this message's template.
     */
    @JsonField("template")
    private transient JSONObject templateObject;

    @JsonField("notice_text")
    private String noticeText;

    @JsonField("hint")
    private String hint;

    @JsonField("label")
    private String label;

    @JsonField("description")
    private String description;

    public final JSONObject getTemplateObject() {
        return templateObject;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setTemplateObject(JSONObject templateObject) {
        this.templateObject = templateObject;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }
}
