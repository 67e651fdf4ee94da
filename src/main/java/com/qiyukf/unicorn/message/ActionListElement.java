/*
 * Model for an "action_list" template: a heading label plus a list of items, each holding a name,
 * type, target and params string. AttachmentFactory creates it when a template's id is
 * "action_list" and fills it with fromJson, taking the JSON keys from the JsonField names. An
 * item's name is therefore read from "p_name", not "name".
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

@JsonClass(name = "action_list")
public class ActionListElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "list")
    private List<ActionListItem> list;

    public final String getLabel() {
        return label;
    }

    public final List<ActionListItem> getList() {
        return list;
    }

    /**
     * Nested JsonModel so that list entries can be filled field by field. All four values stay raw
     * strings.
     */
    public static final class ActionListItem implements JsonModel {
        @JsonField(name = "p_name")
        private String name;
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "params")
        private String params;

        public final String getParams() {
            return params;
        }

        public final String getName() {
            return name;
        }

        public final String getType() {
            return type;
        }

        public final String getTarget() {
            return target;
        }
    }
}
