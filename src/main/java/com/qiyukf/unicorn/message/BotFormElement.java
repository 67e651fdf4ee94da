/*
 * Model for a "bot_form" template: a label, a list of form fields, a params string and a committed
 * flag read from "hasCommit". Each FormField holds an id, label and type, a required flag stored
 * as an int, and an untyped value. Text fields expect a String value and image fields a
 * JSONObject.
 */
package com.qiyukf.unicorn.message;

import android.text.TextUtils;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

import org.json.JSONObject;

/**
 * 机器人表单
 */
@JsonClass(name = "bot_form")
public class BotFormElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "forms")
    private List<FormField> forms;

    @JsonField(name = "params")
    private String params;

    @JsonField(name = "hasCommit")
    private boolean committed;

    public final String getLabel() {
        return label;
    }

    public final String getParams() {
        return params;
    }

    public final List<FormField> getForms() {
        return forms;
    }

    public final boolean isCommitted() {
        return committed;
    }

    /**
     * Changes only the in-memory flag; nothing here writes it back to JSON.
     */
    public final void markCommitted() {
        committed = true;
    }

    public static final class FormField implements JsonModel {

        @JsonField(name = "id")
        private String id;

        @JsonField(name = "label")
        private String label;

        @JsonField(name = "type")
        private String type;

        @JsonField(name = "required")
        private int required;

        @JsonField(name = "value")
        private Object value;

        public final String getId() {
            return id;
        }

        public final String getLabel() {
            return label;
        }

        public final String getType() {
            return type;
        }

        /**
         * Only the exact value 1 counts as required; 0, 2 or any other number is treated as
         * optional.
         */
        public final boolean isRequired() {
            return required == 1;
        }

        public final boolean isImage() {
            return TextUtils.equals(type, "image");
        }

        public final Object getValue() {
            return value;
        }

        public final void setValue(Object value) {
            this.value = value;
        }

        public final String getStringValue() {
            if (!isImage()) {
                return value instanceof String ? (String) value : null;
            }
            return null;
        }

        public final JSONObject getJsonValue() {
            if (isImage()) {
                return value instanceof JSONObject ? (JSONObject) value : null;
            }
            return null;
        }

        public final boolean isValid() {
            // An optional field is always valid. A required text field needs a non-empty String
            // value, and a required image field needs a JSONObject value. Example: a required
            // "image" field whose value is the String "x" is invalid, because getStringValue
            // ignores image fields and getJsonValue returns null for a non-JSONObject.
            return !isRequired() || (!TextUtils.isEmpty(getStringValue()) || (getJsonValue() != null));
        }
    }
}
