/*
 * A bot card element for logistics, read from the "logistic" template: a label, a title object, a
 * list of tracking entries with message and time text, and a card action. Besides the parsed
 * fields it keeps one view flag, expanded, which expand() can only move from false to true.
 */
package com.qiyukf.unicorn.model.bot.element;

import com.qiyukf.unicorn.message.CardLayoutElement.CardAction;
import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 物流信息
 */
@JsonClass(name = "logistic")
public class LogisticElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    /**
     * The title sits in a nested object, and that object's own "label" key holds the text.
     */
    @JsonField(name = "title")
    private LogisticTitle titleInfo;

    @JsonField(name = "list")
    private List<LogisticItem> items;

    @JsonField(name = "action")
    private CardAction action;

    /**
     * Set when the user opens the whole list; not part of the JSON.
     */
    private boolean expanded;

    public final String getLabel() {
        return label;
    }

    public final LogisticTitle getTitleInfo() {
        return titleInfo;
    }

    public final List<LogisticItem> getItems() {
        return items;
    }

    public final CardAction getAction() {
        return action;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * One-way: nothing here sets expanded back to false, so only a new instance starts collapsed.
     */
    public final void expand() {
        expanded = true;
    }

    public static final class LogisticTitle implements JsonModel {
        @JsonField(name = "label")
        private String title;

        public final String getTitle() {
            return title;
        }
    }

    public static final class LogisticItem implements JsonModel {
        @JsonField(name = "message")
        private String message;
        /**
         * The time is kept as the text that was sent; it is not parsed into a date.
         */
        @JsonField(name = "time")
        private String time;

        public final String getMessage() {
            return message;
        }

        public final String getTime() {
            return time;
        }
    }
}
