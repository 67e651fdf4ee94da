/*
 * Builds an image message for a session on the Ysf channel from a file and a display name.
 */
package com.qiyukf.unicorn.session.message;

import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

import java.io.File;

public class AttachmentFactory {

    public static final IMMessage create(String sessionId, File file, String name) {
        return MessageBuilder.createImageMessage(sessionId, ChannelKind.Ysf, file, name);
    }
}
