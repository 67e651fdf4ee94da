/*
 * Turns incoming JSON strings into message objects. A lazily created singleton registers each
 * listed message class under its JsonType command id. createMessage reads the "cmd" integer,
 * instantiates the matching class and fills it through fromJson. Rich and JSON templates are not
 * returned as they are; AttachmentFactory converts them into attachments. An unknown id or any
 * failure during parsing yields null.
 */
package com.qiyukf.unicorn.message;

import android.util.SparseArray;

import com.qiyukf.unicorn.message.attachment.Attachment;
import com.qiyukf.unicorn.message.attachment.EvaluationAttachment;
import com.qiyukf.unicorn.message.attachment.ProductAttachment;
import com.qiyukf.unicorn.template.JsonTemplate;
import com.qiyukf.unicorn.template.RichTemplate;
import com.qiyukf.unicorn.message.Json.JsonType;
import com.qiyukf.unicorn.message.AttachmentFactory;
import com.qiyukf.unicorn.message.PlaceholderAttachment;
import com.qiyukf.unicorn.message.TemplateAttachment;
import com.qiyukf.unicorn.message.command.CancelCommand;
import com.qiyukf.unicorn.message.command.ClearCommand;
import com.qiyukf.unicorn.message.command.ReadCommand;
import com.qiyukf.unicorn.message.command.ReceiptCommand;
import com.qiyukf.unicorn.message.command.RefreshCommand;
import com.qiyukf.unicorn.message.command.RequestCommand;
import com.qiyukf.unicorn.message.command.ResetCommand;
import com.qiyukf.unicorn.message.command.ShopCommand;
import com.qiyukf.unicorn.message.command.StopCommand;
import com.qiyukf.unicorn.message.command.TransferCommand;
import com.qiyukf.unicorn.message.command.TypingCommand;
import com.qiyukf.unicorn.message.AccessTokenAttachment;
import com.qiyukf.unicorn.message.AuditAttachment;
import com.qiyukf.unicorn.message.BotListAttachment;
import com.qiyukf.unicorn.message.message.CardAttachment;
import com.qiyukf.unicorn.message.ConfigAttachment;
import com.qiyukf.unicorn.message.ContentAttachment;
import com.qiyukf.unicorn.message.EmptyAttachment;
import com.qiyukf.unicorn.message.EvaluateAttachment;
import com.qiyukf.unicorn.message.message.FormAttachment;
import com.qiyukf.unicorn.message.message.ImageAttachment;
import com.qiyukf.unicorn.message.message.LinkAttachment;
import com.qiyukf.unicorn.protocol.attachment.ListAttachment;
import com.qiyukf.unicorn.message.message.MenuAttachment;
import com.qiyukf.unicorn.protocol.attachment.NotifyAttachment;
import com.qiyukf.unicorn.message.QuickReplyItems;
import com.qiyukf.unicorn.message.RobotAnswerAttachment;
import com.qiyukf.unicorn.message.RobotEntryAttachment;
import com.qiyukf.unicorn.message.SendingRateAttachment;
import com.qiyukf.unicorn.message.SessionMessageAttachment;
import com.qiyukf.unicorn.message.SplitMessageAttachment;
import com.qiyukf.unicorn.message.message.TipAttachment;
import com.qiyukf.unicorn.message.message.VoiceAttachment;
import com.qiyukf.unicorn.protocol.attachment.EvaluateErrorAttachment;
import com.qiyukf.unicorn.protocol.attachment.HistoryAttachment;
import com.qiyukf.unicorn.protocol.attachment.QueueUpdateAttachment;
import com.qiyukf.unicorn.protocol.attachment.ServiceStartAttachment;
import com.qiyukf.unicorn.protocol.attachment.SessionResponseAttachment;

import lib.im.api.model.msg.attachment.AttachmentParser;
import base.sdk.common.util.JsonHelper;

import org.json.JSONObject;

public final class MessageFactory implements AttachmentParser {
    private static MessageFactory instance;
    /**
     * Maps command id to message class; a later registration with the same id replaces the earlier
     * one.
     */
    private final SparseArray<Class<? extends BaseMessage>> classMap = new SparseArray();

    /**
     * The whole table is built once, when the singleton is first requested; if two classes share
     * an id, the one listed last wins.
     */
    private MessageFactory() {
        this.registerType(NotifyAttachment.class);
        this.registerType(ShopCommand.class);
        this.registerType(ReceiptCommand.class);
        this.registerType(EvaluateAttachment.class);
        this.registerType(FormAttachment.class);
        this.registerType(TypingCommand.class);
        this.registerType(RobotAnswerAttachment.class);
        this.registerType(TransferCommand.class);
        this.registerType(RobotEntryAttachment.class);
        this.registerType(StopCommand.class);
        this.registerType(RequestCommand.class);
        this.registerType(ProductAttachment.class);
        this.registerType(TipAttachment.class);
        this.registerType(EmptyAttachment.class);
        this.registerType(CancelCommand.class);
        this.registerType(CardAttachment.class);
        this.registerType(VoiceAttachment.class);
        this.registerType(LinkAttachment.class);
        this.registerType(MenuAttachment.class);
        this.registerType(ResetCommand.class);
        this.registerType(SessionMessageAttachment.class);
        this.registerType(ConfigAttachment.class);
        this.registerType(SplitMessageAttachment.class);
        this.registerType(AuditAttachment.class);
        this.registerType(ContentAttachment.class);
        this.registerType(RichTemplate.class);
        this.registerType(JsonTemplate.class);
        this.registerType(PlaceholderAttachment.class);
        this.registerType(TemplateAttachment.class);
        this.registerType(ReadCommand.class);
        this.registerType(QuickReplyItems.class);
        this.registerType(SendingRateAttachment.class);
        this.registerType(AccessTokenAttachment.class);
        this.registerType(ClearCommand.class);
        this.registerType(BotListAttachment.class);
        this.registerType(RefreshCommand.class);
        this.registerType(ListAttachment.class);
        this.registerType(ImageAttachment.class);
        this.registerType(SessionResponseAttachment.class);
        this.registerType(HistoryAttachment.class);
        this.registerType(QueueUpdateAttachment.class);
        this.registerType(ServiceStartAttachment.class);
        this.registerType(EvaluateErrorAttachment.class);
        this.registerType(EvaluationAttachment.class);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MessageFactory getInstance() {
        if (instance == null) {
            instance = new MessageFactory();
        }

        return instance;
    }

    /**
     * A class without a JsonType annotation is not registered, so createMessage can never produce
     * it.
     */
    private void registerType(Class<? extends BaseMessage> clz) {
        JsonType attr = clz.getAnnotation(JsonType.class);
        if (attr != null) {
            // The key follows the same rule as getCommandId: a nonzero value, otherwise id. For
            // example, value 0 and id 5 registers the class under 5.
            this.classMap.put(attr.value() != 0 ? attr.value() : attr.id(), clz);
        }

    }

    /**
     * Entry point used by the IM library's attachment parser; null means the JSON was not
     * recognized.
     */
    @Override
    public final Attachment parse(String json) {
        return this.createMessage(json);
    }

    public final BaseMessage createMessage(String json) {
        try {
            JSONObject content = JsonHelper.parse(json);
            // Must equal the key registerType computed for the class, or the lookup below misses
            // and null is returned.
            int type = JsonHelper.getInt(content, "cmd");
            Class<? extends BaseMessage> clz = this.classMap.get(type);
            if (clz != null) {
                // newInstance requires a public no-argument constructor; the instance is then
                // treated as a CommandMessage, and an exception from instantiation or from that
                // cast is caught below.
                CommandMessage message = (CommandMessage) clz.newInstance();
                // Fields are filled before the template checks, so AttachmentFactory receives a
                // fully parsed template.
                message.fromJson(content);
                // The parsed template content is converted into another attachment type, which is
                // returned in place of the template itself.
                if (message instanceof RichTemplate) {
                    RichTemplate template = (RichTemplate) message;
                    return AttachmentFactory.getInstance().fromRichTemplate(template);
                }

                if (message instanceof JsonTemplate) {
                    JsonTemplate template = (JsonTemplate) message;
                    return AttachmentFactory.getInstance().fromJsonTemplate(template);
                }

                return message;
            }
        } catch (Exception e) {
            // Malformed JSON and failed instantiation are logged here and fall through to the null
            // return.
            e.printStackTrace();
        }

        return null;
    }
}
