package com.qiyukf.unicorn.model.bot.request;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.BaseTemplate;

import org.json.JSONObject;

/**
 * A bot action the user picked (button of a bot card), sent back as a JSON template; its bubble
 * shows the label.
 */
@JsonClass(name = "bot_action")
public class ActionRequest extends BaseTemplate {

    @JsonField(name = "label")
    private String label;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getText() {
        return label;
    }

    /**
     * {"id": "bot_action", "label": label}: the object the JSON template carries.
     */
    public final JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        JsonHelper.putString(obj, "id", getClass().getAnnotation(JsonClass.class).name());
        JsonHelper.putString(obj, "label", label);
        return obj;
    }
}
