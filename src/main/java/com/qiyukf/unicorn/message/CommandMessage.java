/*
 * Serializes a command message to JSON by reflection: toJsonObject writes the command id under
 * "cmd", then putFields copies each non-null @JsonField-annotated field declared on the message's
 * class. Nested JsonModel values and lists are converted recursively through convertValue and
 * objectToJson. The command id and the notify flag both come from the class's JsonType annotation.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import base.sdk.common.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommandMessage extends BaseMessage {

    private void putFields(JSONObject json, Object obj) {
        // getDeclaredFields covers only the concrete class, so annotated fields inherited from a
        // superclass are not written.
        Field[] fieldlist = obj.getClass().getDeclaredFields();

        for (Field f : fieldlist) {
            Json.JsonField jsonField = f.getAnnotation(Json.JsonField.class);
            if (jsonField != null) {
                try {
                    f.setAccessible(true);
                    Object value = f.get(obj);
                    // Null fields are left out of the JSON instead of being written as JSON null.
                    if (value != null) {
                        // An explicit name wins; otherwise the annotation's value is used as the
                        // key.
                        String key = jsonField.name().isEmpty() ? jsonField.value() : jsonField.name();
                        value = this.convertValue(value);
                        json.put(key, value);
                    }
                } catch (Exception e) {
                    // A failing field is logged and skipped, and the remaining fields are still
                    // written.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Nested models become JSONObjects. Lists become JSONArrays of a copy, so the caller's own list
     * keeps its models.
     */
    private Object convertValue(Object value) {
        if (value instanceof JsonModel) {
            return this.objectToJson((JsonModel) value);
        } else {
            if (value instanceof List) {
                List list = new ArrayList((List) value);

                for (int i = 0; i < list.size(); ++i) {
                    Object item = list.get(i);
                    if (item instanceof JsonModel) {
                        JsonModel model = (JsonModel) item;
                        // Only JsonModel items are converted; other items are handed to JSONArray
                        // as they are.
                        list.set(i, this.objectToJson(model));
                    }
                }
                return new JSONArray(list);
            }

            return value;
        }
    }

    public final int getCommandId() {
        JsonType attr = this.getClass().getAnnotation(JsonType.class);
        // A nonzero value takes precedence over id, and a class with no annotation gets 0; for
        // example, value 0 and id 5 gives 5.
        return attr == null ? 0 : attr.value() != 0 ? attr.value() : attr.id();
    }

    public final boolean isNotifiable() {
        JsonType attr = this.getClass().getAnnotation(JsonType.class);
        return attr != null && attr.visible();
    }

    /**
     * isRemoteData is not read here; subclasses that override this method receive it.
     */
    protected JSONObject toJsonObject(boolean isRemoteData) {
        JSONObject json = new JSONObject();
        JsonHelper.put(json, "cmd", this.getCommandId());
        this.putFields(json, this);
        return json;
    }

    @Override
    public String toJson(boolean isRemoteData) {
        return this.toJsonObject(isRemoteData).toString();
    }

    protected JSONObject objectToJson(JsonModel obj) {
        JSONObject json = new JSONObject();
        this.putFields(json, obj);
        return json;
    }
}
