/*
 * Model for a "card_layout" template: a label, a list of rows and an action for the whole card.
 * Each CardRow has its own action and a list of lists of CardText. CardAction, CardRow and
 * CardText are reused by CardPairItem, DetailViewElement and PairElement.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 通用卡
 */
@JsonClass(name = "card_layout")
public class CardLayoutElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "list")
    private List<CardRow> list;

    @JsonField(name = "action")
    private CardAction action;

    public final String getLabel() {
        return label;
    }

    public final List<CardRow> getList() {
        return list;
    }

    public final CardAction getAction() {
        return action;
    }

    /**
     * The row's list is nested twice, so each inner list groups several CardText values together.
     */
    public static final class CardRow implements JsonModel {
        @JsonField(name = "action")
        private CardAction action;
        @JsonField(name = "list")
        private List<List<CardText>> list;

        public final CardAction getAction() {
            return action;
        }

        public final List<List<CardText>> getList() {
            return list;
        }
    }

    /**
     * Same four strings (type, target, params, label) as the items of other templates. It is used
     * both as the card-wide action and as each row's action.
     */
    public static final class CardAction implements JsonModel {
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "params")
        private String params;
        @JsonField(name = "label")
        private String label;

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }

        public final String getType() {
            return type;
        }

        public final String getLabel() {
            return label;
        }
    }

    public static final class CardText implements JsonModel {
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "value")
        private String value;
        @JsonField(name = "color")
        private String color;
        /**
         * A bit set, tested through hasFlag rather than exposed directly.
         */
        @JsonField(name = "flag")
        private int flag;
        @JsonField(name = "align")
        private String align;

        public final String getColor() {
            return color;
        }

        public final String getAlign() {
            return align;
        }

        public final String getType() {
            return type;
        }

        /**
         * True if any bit of f is also set in flag. For flag 5 (binary 101), f 4 gives true and f
         * 2 gives false; f 0 always gives false.
         */
        public final boolean hasFlag(int f) {
            return (flag & f) != 0;
        }

        public final String getValue() {
            return value;
        }
    }
}
