/*
 * Model for an "order_status" template: a label, a title and a list of actions, each with a
 * target, params and valid-operation string. The actions are read from the JSON key "list" and
 * exposed through getActions.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 订单状态
 */
@JsonClass(name = "order_status")
public class OrderStatusElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "list")
    private List<OrderStatusAction> actions;

    public final String getLabel() {
        return label;
    }

    public final String getTitle() {
        return title;
    }

    public final List<OrderStatusAction> getActions() {
        return actions;
    }

    /**
     * Has no type or label of its own. validOperation is read from "valid_operation" and returned
     * as a raw string.
     */
    public static final class OrderStatusAction implements JsonModel {
        @JsonField(name = "target")
        private String target;
        @JsonField(name = "params")
        private String params;
        @JsonField(name = "valid_operation")
        private String validOperation;

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }

        public final String getValidOperation() {
            return validOperation;
        }
    }
}
