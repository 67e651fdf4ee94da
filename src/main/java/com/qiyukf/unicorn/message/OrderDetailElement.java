/*
 * Model for an "order_detail" template: a label, order number, status, user name, address and a
 * list of dates. The user name is read from "user_name" and the order number from "orderNo". Every
 * value stays a string.
 */
package com.qiyukf.unicorn.message;

import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 订单详情
 */
@JsonClass(name = "order_detail")
public class OrderDetailElement extends ActionTemplate {
    @JsonField(name = "label")
    private String label;

    @JsonField(name = "orderNo")
    private String orderNo;

    @JsonField(name = "status")
    private String status;

    @JsonField(name = "user_name")
    private String userName;

    /**
     * The key is singular, but the value is read into a list of strings, so the JSON is expected
     * to hold an array here.
     */
    @JsonField(name = "date")
    private List<String> dates;

    @JsonField(name = "address")
    private String address;

    public final String getLabel() {
        return label;
    }

    public final String getStatus() {
        return status;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getAddress() {
        return address;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final List<String> getDates() {
        return dates;
    }
}
