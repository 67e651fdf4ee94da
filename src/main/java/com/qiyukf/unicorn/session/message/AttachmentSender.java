package com.qiyukf.unicorn.session.message;

import sdk.im.core.msg.api.entity.ChatMessage;

import com.qiyukf.unicorn.sender.RequestUtils;

public class AttachmentSender {

    /**
     * Returns without waiting for delivery; sending happens asynchronously.
     */
    public static void sendFile(ChatMessage attachment) {
        RequestUtils.sendMessageAsync(attachment);
    }
}
