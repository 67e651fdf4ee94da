/*
 * Model for a "mix_reply" template: a label followed by a list of items. Each MixReplyItem carries
 * type, target, params, label and description strings, all read as-is from the matching JSON keys.
 * The class adds no logic beyond its getters.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 混合消息
 */
@JsonClass(name = "mix_reply")
public class MixReplyElement extends ActionTemplate {

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "list")
    private List<MixReplyItem> list;

    public final String getLabel() {
        return label;
    }

    public final List<MixReplyItem> getList() {
        return list;
    }

    /**
     * Unlike ActionListItem, an item here has both a label and a description, and its display text
     * comes from "label" rather than "p_name".
     */
    public static final class MixReplyItem implements JsonModel {
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "params")
        private String params;
        @JsonField(name = "label")
        private String label;
        @JsonField(name = "description")
        private String description;

        public final String getDescription() {
            return description;
        }

        public final String getParams() {
            return params;
        }

        public final String getLabel() {
            return label;
        }

        public final String getType() {
            return type;
        }

        public final String getTarget() {
            return target;
        }
    }
}
