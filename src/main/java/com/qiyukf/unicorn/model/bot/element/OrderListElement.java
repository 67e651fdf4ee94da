/*
 * A bot card element for an order list, read from the "order_list" template: a heading, a list of
 * per-shop order groups and a card action. Each group holds a shop's name and status and its
 * goods, and each goods item holds the product's text values. The classes only expose getters, so
 * nothing here changes them after parsing.
 */
package com.qiyukf.unicorn.model.bot.element;

import com.qiyukf.unicorn.message.CardLayoutElement.CardAction;
import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

/**
 * 订单列表: orders grouped by shop, and the action that loads more.
 */
@JsonClass(name = "order_list")
public class OrderListElement extends ActionTemplate {
    /**
     * The card's heading comes from the "label" key, not from a "title" key.
     */
    @JsonField(name = "label")
    private String title;

    /**
     * Each entry is one shop's group of goods.
     */
    @JsonField(name = "list")
    private List<OrderGroup> orders;

    @JsonField(name = "action")
    private CardAction action;

    public final String getTitle() {
        return title;
    }

    public final List<OrderGroup> getOrders() {
        return orders;
    }

    public final CardAction getAction() {
        return action;
    }

    /**
     * One shop's part of the list: shop keys carry the "s_" prefix, while goods items use "p_".
     */
    public static final class OrderGroup implements JsonModel {
        @JsonField(name = "s_name")
        private String shopName;
        /**
         * A shop-level status text; each goods item also has its own "p_status".
         */
        @JsonField(name = "s_status")
        private String status;
        @JsonField(name = "goods")
        private List<OrderGoodsItem> goods;

        public final String getShopName() {
            return shopName;
        }

        public final String getStatus() {
            return status;
        }

        public final List<OrderGoodsItem> getGoods() {
            return goods;
        }

        /**
         * All product values, including price and count, are kept as strings as sent, so any
         * arithmetic must parse them first.
         */
        public static final class OrderGoodsItem implements JsonModel {
            @JsonField(name = "p_id")
            private String id;
            /**
             * notice_text and hint have no "p_" prefix, unlike the other product keys.
             */
            @JsonField(name = "notice_text")
            private String noticeText;
            @JsonField(name = "hint")
            private String hint;
            @JsonField(name = "p_img")
            private String imageUrl;
            @JsonField(name = "p_name")
            private String name;
            @JsonField(name = "p_sku")
            private String sku;
            /**
             * The price is text, e.g. "12.50"; no currency or format is applied here.
             */
            @JsonField(name = "p_price")
            private String price;
            @JsonField(name = "p_count")
            private String count;
            @JsonField(name = "p_status")
            private String status;

            public final String getId() {
                return id;
            }

            public final String getNoticeText() {
                return noticeText;
            }

            public final String getHint() {
                return hint;
            }

            public final String getImageUrl() {
                return imageUrl;
            }

            public final String getName() {
                return name;
            }

            public final String getSku() {
                return sku;
            }

            public final String getPrice() {
                return price;
            }

            public final String getCount() {
                return count;
            }

            public final String getStatus() {
                return status;
            }
        }
    }
}
