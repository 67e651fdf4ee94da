package com.qiyukf.unicorn.model.bot.request;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.BaseTemplate;

import org.json.JSONObject;

/**
 * A question the user picked from a bot's mixed reply, sent back as a JSON template; its bubble
 * shows the label.
 */
@JsonClass(name = "mix_reply_request")
public class MixReplyRequest extends BaseTemplate {

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "description")
    private String description;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getText() {
        return label;
    }

    /**
     * {"id": "mix_reply_request", "label": label, "description": description}.
     */
    public final JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        JsonHelper.putString(obj, "id", getClass().getAnnotation(JsonClass.class).name());
        JsonHelper.putString(obj, "label", label);
        JsonHelper.putString(obj, "description", description);
        return obj;
    }
}
