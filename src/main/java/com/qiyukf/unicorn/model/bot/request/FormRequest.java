/*
 * Builds the answer to a bot form. setParams and setFields fill it, and toJsonObject writes the
 * template object with the form's id, the params text and one entry per field. fields must be set
 * to a non-null list before toJsonObject is called, because that method iterates it directly.
 */
package com.qiyukf.unicorn.model.bot.request;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.BotFormElement;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.BaseTemplate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields of a submitted bot form, sent as a JSON template and shown by FormRequestHolder.
 */
@JsonClass(name = "bot_form_request")
public class FormRequest extends BaseTemplate {

    @JsonField(name = "params")
    private String params;

    @JsonField(name = "forms")
    private List<BotFormElement.FormField> fields;

    public final void setParams(String params) {
        this.params = params;
    }

    public final void setFields(List<BotFormElement.FormField> fields) {
        this.fields = fields;
    }

    public final List<BotFormElement.FormField> getFields() {
        return fields;
    }

    /**
     * {"id": "bot_form_request", "params": params, "forms": [{"id", "label", "type", "value"}]}.
     */
    public final JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        // The id comes from this class's JsonClass annotation, so changing the annotation value
        // changes the template id that is sent.
        JsonHelper.putString(obj, "id", getClass().getAnnotation(JsonClass.class).name());
        JsonHelper.putString(obj, "params", params);
        JSONArray forms = new JSONArray();
        // An empty list gives "forms": [].
        for (BotFormElement.FormField field : fields) {
            JSONObject item = new JSONObject();
            JsonHelper.putString(item, "id", field.getId());
            JsonHelper.putString(item, "label", field.getLabel());
            JsonHelper.putString(item, "type", field.getType());
            // This uses put, not putString: the value is passed with whatever type getValue
            // returns, so its JSON type follows that type.
            JsonHelper.put(item, "value", field.getValue());
            JsonHelper.add(forms, item);
        }
        JsonHelper.put(obj, "forms", forms);
        return obj;
    }
}
