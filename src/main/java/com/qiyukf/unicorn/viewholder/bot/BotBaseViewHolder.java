/*
 * Base for the bot message holders. It swaps the bubble background onto the single content child
 * and then hands binding to the subclass's bindData. It also gives subclasses the two results of a
 * tap: openUrl passes a link to the configured UrlHandler, and sendAction wraps a target and
 * params in a JsonTemplate-backed ActionRequest. That request goes out as a Ysf-channel message in
 * the session of the message being shown.
 */
package com.qiyukf.unicorn.viewholder.bot;

import com.qiyukf.nim.uikit.session.viewholder.BaseMessageViewHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.config.UrlHandler;
import com.qiyukf.unicorn.model.bot.request.ActionRequest;
import com.qiyukf.unicorn.template.JsonTemplate;

import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

public abstract class BotBaseViewHolder extends BaseMessageViewHolder {

    @Override
    final protected int leftBackground() {
        return 0;
    }

    @Override
    final protected int rightBackground() {
        return 0;
    }

    @Override
    final protected void bindContentView() {
        // The selector is applied only when the container has exactly one child. A received
        // message gets the left selector and a sent one gets the right. A subclass can return
        // false from shouldSetBackground to keep its own background.
        if (shouldSetBackground() && contentContainer.getChildCount() == 1) {
            int bgResId = isReceivedMessage() ? R.drawable.ysf_message_left_bg_no_padding_selector : R.drawable.ysf_message_right_bg_no_padding_selector;
            contentContainer.getChildAt(0).setBackgroundResource(bgResId);
        }
        bindData();
    }

    protected abstract void bindData();

    protected boolean shouldSetBackground(){
        return true;
    }

    public final void openUrl(String url){
        UrlHandler urlHandler = UnicornCore.getConfig().urlHandler;
        // If no UrlHandler is configured, a url tap has no effect.
        if (urlHandler != null) {
            urlHandler.handle(context, url);
        }
    }

    public final void sendAction(String value, String params, String label) {
        ActionRequest action = new ActionRequest();
        action.setLabel(label);

        JsonTemplate template = new JsonTemplate();
        // A null target or null params become empty strings before they are stored as the
        // template's notice text and hint.
        if (value == null) {
            value = "";
        }

        template.setNoticeText(value);
        if (params == null) {
            params = "";
        }

        template.setHint(params);
        // toJsonObject runs before setDelegate, so it sees the request with only its label set.
        template.setTemplateObject(action.toJsonObject());
        action.setDelegate(template);
        // The new message targets the same session as the displayed message, so the bot reply
        // arrives in the same conversation.
        IMMessage message = MessageBuilder.createMessage(imMessage.getSessionId(), ChannelKind.Ysf, action);
        getAdapter().getContainer().sendMessage(message, false);
    }

}
