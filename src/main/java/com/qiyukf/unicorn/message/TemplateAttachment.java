/*
 * Command message with type id 205 that carries a template and extend info as JSON strings. After
 * parsing, onParsed builds an ExtendInfo when its string is non-empty, then reads the template's
 * "id". For that id it creates and fills an OrderListElement, CardLayoutElement or PairElement, or
 * an unfilled CustomTemplate for "custom".
 */
package com.qiyukf.unicorn.message;

import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;
import com.qiyukf.unicorn.message.CardLayoutElement;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.message.PairElement;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.extend.ExtendInfo;
import com.qiyukf.unicorn.message.Json.JsonField;
import com.qiyukf.unicorn.message.Json.JsonType;
import com.qiyukf.unicorn.template.action.ActionTemplate;
import com.qiyukf.unicorn.template.action.CustomTemplate;

import org.json.JSONObject;

@JsonType(id = 205)
public class TemplateAttachment extends CommandMessage {

    @JsonField(name = "template")
    private String templateJson;

    @JsonField(name = "extendInfo")
    private String extendInfoJson;

    /**
     * Both are derived in onParsed and stay null until it runs. template stays null for ids that
     * onParsed does not handle.
     */
    private ExtendInfo extendInfo;
    private ActionTemplate template;

    public final ActionTemplate getTemplate() {
        return template;
    }

    @Override
    protected void onParsed(JSONObject json) {
        super.onParsed(json);
        if (!TextUtils.isEmpty(extendInfoJson)) {
            extendInfo = new ExtendInfo();
            extendInfo.parseJson(JsonHelper.parse(extendInfoJson));
        }
        JSONObject templateJsonObject = JsonHelper.parse(templateJson);
        String id = JsonHelper.getString(templateJsonObject, "id");
        // A missing id leaves template unset, although extendInfo has already been built above.
        if (id == null) {
            return;
        }
        ActionTemplate temp = null;
        switch (id) {
            case "order_list":
                temp = new OrderListElement();
                break;
            case "card_layout":
                temp = new CardLayoutElement();
                break;
            case "pair":
                temp = new PairElement();
                break;
            case "custom":
                // custom templates are not parsed from the template json
                template = new CustomTemplate();
                return;
        }
        // An id not matched by the switch leaves temp null, so template is not assigned and
        // nothing is parsed.
        if (temp != null) {
            template = temp;
            template.fromJson(templateJsonObject);
        }
    }
}
