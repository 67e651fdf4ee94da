/*
 * Command message of JsonType 203 that keeps its template as a JSON string; putValue edits it by
 * parsing, putting and re-serializing, and onParsed turns the extendInfo string into an ExtendInfo
 * after parsing.
 */
package com.qiyukf.unicorn.template;

import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.extend.ExtendInfo;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.Json.JsonType;

import org.json.JSONObject;

@JsonType(203)
public class RichTemplate extends CommandMessage {

    @JsonField("type")
    private String type;

    @JsonField("extendInfo")
    private String extendInfo;

    /**
     * 自定义模版，json格式
     */
    @JsonField("template")
    private String templateJson;

    private ExtendInfo extend;

    public final String getType() {
        return type;
    }

    /**
     * When JsonHelper.parse returns null, templateJson stays unchanged and the value is not
     * stored.
     */
    public final void putValue(String key, Object value) {
        JSONObject json = JsonHelper.parse(templateJson);
        if (json != null) {
            JsonHelper.put(json, key, value);
            templateJson = json.toString();
        }
    }

    public final String getTemplateJson() {
        return templateJson;
    }

    @Override
    protected void onParsed(JSONObject jsonObject) {
        // Skipped for null or empty extendInfo, which leaves extend null.
        if (!TextUtils.isEmpty(extendInfo)) {
            extend = new ExtendInfo();
            extend.parseJson(JsonHelper.parse(extendInfo));
        }
    }
}
