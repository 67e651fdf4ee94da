/*
 * Maps template ids to element classes and turns incoming templates into populated BaseTemplate
 * instances. The private constructor registers each listed class once, keyed by its JsonClass name
 * or TemplateId value. fromRichTemplate and fromJsonTemplate then read "id" from the template JSON
 * and look up the class. They instantiate it through its no-argument constructor, fill it with
 * fromJson and attach the source object as its delegate. An unknown id gives null, and so does any
 * exception along the way, which is printed first.
 */
package com.qiyukf.unicorn.message;

import android.text.TextUtils;

import base.sdk.common.util.JsonHelper;
import com.qiyukf.unicorn.message.ActionListElement;
import com.qiyukf.unicorn.message.ActiveCardElement;
import com.qiyukf.unicorn.message.BotFormElement;
import com.qiyukf.unicorn.message.CardLayoutElement;
import com.qiyukf.unicorn.message.DetailViewElement;
import com.qiyukf.unicorn.message.ErrorMsgElement;
import com.qiyukf.unicorn.message.MixReplyElement;
import com.qiyukf.unicorn.message.OrderDetailElement;
import com.qiyukf.unicorn.model.bot.element.OrderListElement;
import com.qiyukf.unicorn.message.OrderStatusElement;
import com.qiyukf.unicorn.message.PairElement;
import com.qiyukf.unicorn.message.RefundDetailElement;
import com.qiyukf.unicorn.message.StaticUnionElement;
import com.qiyukf.unicorn.message.bot.element.TextElement;
import com.qiyukf.unicorn.message.bot.product.ProductCardElement;
import com.qiyukf.unicorn.message.bot.product.ProductElement;
import com.qiyukf.unicorn.message.bot.product.ProductListElement;
import com.qiyukf.unicorn.message.Json.JsonClass;
import com.qiyukf.unicorn.message.Json.TemplateId;
import com.qiyukf.unicorn.template.BaseTemplate;
import com.qiyukf.unicorn.template.JsonTemplate;
import com.qiyukf.unicorn.template.RichTemplate;
import com.qiyukf.unicorn.template.action.CustomTemplate;
import com.qiyukf.unicorn.template.product.GoodsTemplate;
import com.qiyukf.unicorn.model.bot.element.LogisticElement;
import com.qiyukf.unicorn.model.bot.request.ActionRequest;
import com.qiyukf.unicorn.model.bot.request.FormRequest;
import com.qiyukf.unicorn.model.bot.request.MixReplyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 特定类型消息附件工厂
 */
public final class AttachmentFactory {

    /**
     * Created lazily on the first getInstance call. The id registry is built in the constructor,
     * so it exists only once this instance does.
     */
    private static AttachmentFactory INSTANCE;

    public static AttachmentFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AttachmentFactory();
        }
        return INSTANCE;
    }

    /**
     * Template id to element class. HashMap.put overwrites, so if two classes are registered under
     * the same key, only the later one is kept.
     */
    private Map<String, Class<? extends BaseTemplate>> elementClasses = new HashMap<>();

    /**
     * A class must be listed here to be resolvable by either factory method. Order matters only
     * when two classes share a key, in which case the later one wins.
     */
    private AttachmentFactory() {
        registerElement(TextElement.class);
        registerElement(OrderListElement.class);
        registerElement(OrderDetailElement.class);
        registerElement(RefundDetailElement.class);
        registerElement(ActiveCardElement.class);
        registerElement(ActionListElement.class);
        registerElement(OrderStatusElement.class);
        registerElement(ErrorMsgElement.class);
        registerElement(BotFormElement.class);
        registerElement(StaticUnionElement.class);
        registerElement(CardLayoutElement.class);
        registerElement(DetailViewElement.class);
        registerElement(PairElement.class);
        registerElement(CustomTemplate.class);
        registerElement(MixReplyElement.class);
        registerElement(GoodsTemplate.class);
        registerElement(ProductElement.class);
        registerElement(ProductCardElement.class);
        registerElement(ProductListElement.class);
        registerElement(LogisticElement.class);
        registerElement(ActionRequest.class);
        registerElement(MixReplyRequest.class);
        registerElement(FormRequest.class);
    }

    /**
     * Keyed by JsonClass, else by TemplateId; a class with neither is skipped, so templates
     * carrying its id resolve to null.
     */
    private void registerElement(Class<? extends BaseTemplate> clazz) {
        JsonClass jsonClass = clazz.getAnnotation(JsonClass.class);
        TemplateId templateId = clazz.getAnnotation(TemplateId.class);
        if (jsonClass != null) {
            elementClasses.put(jsonClass.name(), clazz);
        } else if (templateId != null) {
            elementClasses.put(templateId.value(), clazz);
        }
    }

    /**
     * Type "01" skips the registry: the raw template string, unparsed, becomes the label of a new
     * ErrorMsgElement. Type "11" parses the JSON and dispatches on its "id". Any other type gives
     * null, and so does an unregistered id or any exception, such as a null richTemplate.
     */
    public final BaseTemplate fromRichTemplate(RichTemplate richTemplate) {
        try {
            if (TextUtils.equals(richTemplate.getType(), "01")) {
                ErrorMsgElement element = new ErrorMsgElement();
                element.setLabel(richTemplate.getTemplateJson());
                element.setDelegate(richTemplate);
                return element;
            } else if (TextUtils.equals(richTemplate.getType(), "11")) {
                JSONObject template = JsonHelper.parse(richTemplate.getTemplateJson());
                String id = JsonHelper.getString(template, "id");
                Class clazz = elementClasses.get(id);
                if (clazz != null) {
                    // newInstance needs an accessible no-argument constructor. Without one the
                    // exception is caught below and null is returned.
                    BaseTemplate element = (BaseTemplate) clazz.newInstance();
                    element.fromJson(template);
                    // Set after fromJson, so the element keeps a link back to the rich template it
                    // came from.
                    element.setDelegate(richTemplate);
                    return element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as the type "11" path of fromRichTemplate, except that the JSON object arrives
     * already parsed and there is no type check. A null jsonTemplate or a failing fromJson ends in
     * the catch and returns null.
     */
    public final BaseTemplate fromJsonTemplate(JsonTemplate jsonTemplate) {
        try {
            JSONObject template = jsonTemplate.getTemplateObject();
            String id = JsonHelper.getString(template, "id");
            Class clazz = elementClasses.get(id);
            if (clazz != null) {
                BaseTemplate element = (BaseTemplate) clazz.newInstance();
                element.fromJson(template);
                element.setDelegate(jsonTemplate);
                return element;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
