/*
 * Model for a "refund_detail" template: a label and one refund state. The state is a nested JSON
 * object with its own label and value strings, separate from the top-level label.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

/**
 * 退款详情
 */
@JsonClass(name = "refund_detail")
public class RefundDetailElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "state")
    private RefundState state;

    public final String getLabel() {
        return label;
    }

    public final RefundState getState() {
        return state;
    }

    public static final class RefundState implements JsonModel {
        @JsonField(name = "label")
        private String label;
        @JsonField(name = "value")
        private String value;

        public final String getValue() {
            return value;
        }

        public final String getLabel() {
            return label;
        }
    }
}
