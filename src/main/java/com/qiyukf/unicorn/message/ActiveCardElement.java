/*
 * Model for an "active_page" template: an image, a content string and one action with a target and
 * a label. AttachmentFactory creates it for the id "active_page" and fills it with fromJson. The
 * image is read from the JSON key "img".
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

/**
 * 营销落地页
 */
@JsonClass(name = "active_page")
public class ActiveCardElement extends ActionTemplate {
    @JsonField(name = "img")
    private String image;

    @JsonField(name = "content")
    private String content;

    @JsonField(name = "action")
    private ActiveCardAction action;

    public final String getImage() {
        return image;
    }

    public final String getContent() {
        return content;
    }

    public final ActiveCardAction getAction() {
        return action;
    }

    /**
     * Holds only a target and a label, with no type or params, unlike the action items of the list
     * templates.
     */
    public static final class ActiveCardAction implements JsonModel {
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "label")
        private String label;

        public final String getTarget() {
            return target;
        }

        public final String getLabel() {
            return label;
        }
    }
}
