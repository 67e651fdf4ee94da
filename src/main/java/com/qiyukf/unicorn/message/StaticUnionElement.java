/*
 * Model for a "static_union" template: a list of union items, each a type plus a raw JSON detail
 * object. The accessors read label, url, target and params out of detail on demand rather than
 * copying them into fields. The type checks classify an item as rich text, image, or a link whose
 * kind, "url" or "block", comes from detail's own "type" key.
 */
package com.qiyukf.unicorn.message;

import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;
import com.qiyukf.unicorn.message.JsonModel;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.template.action.ActionTemplate;

import java.util.List;

import org.json.JSONObject;

/**
 * 静态消息结构：文本，图片
 */
@JsonClass(name = "static_union")
public class StaticUnionElement extends ActionTemplate {

    @JsonField(name = "unions")
    private List<UnionItem> unions;

    public final List<UnionItem> getUnions() {
        return unions;
    }

    public static final class UnionItem implements JsonModel {

        @JsonField(name = "type")
        private String type;

        /**
         * Kept as a JSONObject; every accessor below reads from it at call time.
         */
        @JsonField(name = "detail")
        private transient JSONObject detail;

        public final boolean isRichText() {
            return TextUtils.equals(type, "richText");
        }

        public final String getLabel() {
            return JsonHelper.getString(detail, "label");
        }

        public final String getUrl() {
            return JsonHelper.getString(detail, "url");
        }

        public final String getTarget() {
            return JsonHelper.getString(detail, "target");
        }

        public final String getParams() {
            return JsonHelper.getString(detail, "params");
        }

        public final boolean isImage() {
            return TextUtils.equals(type, "image");
        }

        /**
         * Requires both an item type of "link" and a detail "type" of "url". A link with any other
         * detail type is neither a url link nor a block link.
         */
        public final boolean isUrlLink() {
            if (TextUtils.equals(type, "link")) {
                return TextUtils.equals(JsonHelper.getString(detail, "type"), "url");
            }
            return false;
        }

        public final boolean isBlockLink() {
            if (TextUtils.equals(type, "link")) {
                return TextUtils.equals(JsonHelper.getString(detail, "type"), "block");
            }
            return false;
        }
    }
}
