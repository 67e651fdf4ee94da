/*
 * Product card message registered under Json type 121, whose annotated fields carry JSON key names
 * equal to their own names. copyFrom fills the card from a ServiceInfo through the setters, and
 * clone returns a shallow field copy made by super.clone. The fields flagged, extra, action and
 * payload carry no JsonField annotation. describe returns the url field as the display text.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.config.ServiceInfo;
import com.qiyukf.unicorn.session.message.LinkListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Json.JsonType(value = 121)
public class ProductAttachment
        extends CommandMessage
        implements Cloneable {
    /**
     * Turns each service item into an object whose label, url, focusIframe and data come from the
     * item's key, title, value and icon. An empty list gives an empty array, and a null list
     * throws NullPointerException in the loop.
     */
    private static JSONArray buildJsonArray(List<ServiceInfo.ServiceItem> list) {
        JSONArray ret = new JSONArray();
        for (ServiceInfo.ServiceItem p : list) {
            JSONObject obj = new JSONObject();
            JsonHelper.putString(obj, "label", p.getItemKey());
            JsonHelper.putString(obj, "url", p.getItemTitle());
            JsonHelper.putString(obj, "focusIframe", p.getItemValue());
            JsonHelper.putString(obj, "data", p.getItemIcon());
            JsonHelper.add(ret, obj);
        }
        return ret;
    }

    @Json.JsonField(value = "title")
    private String title;

    @Json.JsonField(value = "desc")
    private String desc;

    @Json.JsonField(value = "picture")
    private String picture;

    @Json.JsonField(value = "url")
    private String url;

    @Json.JsonField(value = "note")
    private String note;

    @Json.JsonField(value = "show")
    private int show;

    @Json.JsonField(value = "price")
    private String price;

    @Json.JsonField(value = "payMoney")
    private String payMoney;

    @Json.JsonField(value = "orderCount")
    private String orderCount;

    @Json.JsonField(value = "orderId")
    private String orderId;

    @Json.JsonField(value = "orderTime")
    private String orderTime;

    @Json.JsonField(value = "orderStatus")
    private String orderStatus;

    @Json.JsonField(value = "activity")
    private String activity;

    @Json.JsonField(value = "activityHref")
    private String activityHref;

    @Json.JsonField(value = "orderSku")
    private String orderSku;

    @Json.JsonField(value = "template")
    private String template;

    @Json.JsonField(value = "actionText")
    private String actionText;

    @Json.JsonField(value = "actionTextColor")
    private int actionTextColor;

    /**
     * Int flag: copyFrom writes 1 when the service info is pending and 0 otherwise.
     */
    @Json.JsonField(value = "sendByUser")
    private int sendByUser;

    private boolean flagged;

    private String extra;
    /**
     * A reference field, so a cloned card shares the same listener instance with the card it was
     * cloned from.
     */
    private LinkListener action;
    private String payload;

    /**
     * Narrows the type of the super.clone copy to ProductAttachment. If CloneNotSupportedException
     * is thrown, the stack trace is printed and null is returned.
     */
    @Override
    public final ProductAttachment clone() {
        try {
            ProductAttachment product = (ProductAttachment) super.clone();
            return product;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies ServiceInfo values through the setters, for example account id into title, nickname
     * into desc, service id into url, session type into show and priority into actionTextColor.
     */
    public void copyFrom(ServiceInfo info, boolean isVip) {
        setTitle(info.getAccountId());
        setDesc(info.getNickname());
        setPicture(info.getAvatar());
        setUrl(info.getServiceId());
        setNote(info.getPhone());
        setShow(info.getSessionType());
        setReserved(info.getExtraInfo());
        setActionText(info.getLogoUrl());
        setActionTextColor(info.getPriority());
        setSendByUser(info.isPending() ? 1 : 0);
        setExtra(info.getHeadline());
        setPayload(info.getRemark());
        setFlagged(info.isVisible());
        setAction(info.getProfile());
        // The template is set only when the info is enabled; otherwise it keeps its prior value,
        // which is null on a fresh instance.
        if (info.isEnabled()) {
            setTemplate("pictureLink");
        }
        // A non-empty staff name takes precedence over the item list. The item list branch runs
        // only when the list is non-null and non-empty, which keeps buildJsonArray away from a
        // null list.
        if (!TextUtils.isEmpty(info.getStaffName())) {
            JsonHelper.parseArray(info.getStaffName());
        } else if (info.getItemList() != null && info.getItemList().size() > 0) {
            buildJsonArray(info.getItemList());
        }
    }

    public String getActionText() {
        return actionText;
    }

    public int getActionTextColor() {
        return actionTextColor;
    }

    public String getActivity() {
        return activity;
    }

    public String getActivityHref() {
        return activityHref;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSku() {
        return orderSku;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public LinkListener getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }

    public int getSendByUser() {
        return sendByUser;
    }

    public int getShow() {
        return show;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public void setReserved(String extra) {
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFlagged(boolean flag) {
        flagged = flag;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setAction(LinkListener listener) {
        action = listener;
    }

    /**
     * Returns the url field directly without using the context, so the description is null when no
     * url is set.
     */
    @Override
    public String describe(Context context) {
        return url;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSendByUser(int sendByUser) {
        this.sendByUser = sendByUser;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
