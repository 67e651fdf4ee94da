package com.qiyukf.unicorn.template.product;

import base.sdk.common.util.JsonHelper;

import com.qiyukf.unicorn.session.message.LinkListener;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.Json.TemplateId;

import org.json.JSONObject;

/**
 * Goods template with id "qiyu_template_goods"; price, count and stock are kept as strings, as
 * received.
 */
@TemplateId("qiyu_template_goods")
public class GoodsTemplate extends ProductTemplateBase {

    /**
     * 商品状态
     */
    @JsonField("p_status")
    private String status;

    /**
     * 商品图片
     */
    @JsonField("p_img")
    private String imageUrl;

    /**
     * 商品名称
     */
    @JsonField("p_name")
    private String name;

    /**
     * 商品价格
     */
    @JsonField("p_price")
    private String price;

    /**
     * 商品数量
     */
    @JsonField("p_count")
    private String count;

    /**
     * 库存
     */
    @JsonField("p_stock")
    private String stock;

    @JsonField("selected")
    private boolean selected;

    @JsonField("label")
    private String label;

    @JsonField("subtitle")
    private String subtitle;

    private LinkListener extra;

    @JsonField("p_id")
    private String goodsId;

    /**
     * 原来的Json数据
     */
    private transient JSONObject rawJson;

    /**
     * Returns the parsed object itself when present, so "id" is written into the stored JSON and
     * callers share it. Without parsed JSON, the result holds only "id" (and "p_id" once setExtra
     * gave one).
     */
    public final JSONObject toJsonObject() {
        JSONObject obj = (rawJson != null) ? rawJson : new JSONObject();
        JsonHelper.putString(obj, "id", getTemplateType());
        if (goodsId != null) {
            JsonHelper.putString(obj, "p_id", goodsId);
        }
        return obj;
    }

    public final String getStatus() {
        return status;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getName() {
        return name;
    }

    public final String getPrice() {
        return price;
    }

    public final String getCount() {
        return count;
    }

    public final String getStock() {
        return stock;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getLabel() {
        return label;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final LinkListener getExtra() {
        return extra;
    }

    /**
     * The picked goods' id, sent in toJsonObject as "p_id".
     */
    public final void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Keeps the source JSON for toJsonObject. rawJson is transient, so it is lost after Java
     * serialization.
     */
    @Override
    protected void onParsed(JSONObject jsonObject) {
        rawJson = jsonObject;
    }
}
