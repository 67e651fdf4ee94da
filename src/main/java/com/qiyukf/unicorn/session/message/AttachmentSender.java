/*
 * Passes a message to RequestUtils.sendMessageAsync and returns nothing, so callers get no send
 * result.
 */
package com.qiyukf.unicorn.session.message;

import im.service.msg.model.IMMessage;

import com.qiyukf.unicorn.sender.RequestUtils;

public class AttachmentSender {

    public static void sendFile(IMMessage attachment) {
        RequestUtils.sendMessageAsync(attachment);
    }
}
