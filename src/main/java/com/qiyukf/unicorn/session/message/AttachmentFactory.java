package com.qiyukf.unicorn.session.message;

import sdk.im.core.msg.api.MessageFactory;
import sdk.im.core.msg.api.constant.ChannelKind;
import sdk.im.core.msg.api.entity.ChatMessage;

import java.io.File;

public class AttachmentFactory {

    public static final ChatMessage create(String sessionId, File file, String name) {
        // Always an image message on the Ysf channel, whatever the file type.
        return MessageFactory.createImageMessage(sessionId, ChannelKind.Ysf, file, file.getName());
    }
}
