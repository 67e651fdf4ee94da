package com.qiyukf.unicorn.plugin;

import base.sdk.core.service.ServiceRegistry;
import base.sdk.core.service.msg.MessageService;
import base.sdk.core.service.msg.constant.ChannelKind;

import com.qiyukf.unicorn.SdkRuntime;
import com.qiyukf.unicorn.session.message.MessageContent;

public class ServiceFactory {
    /**
     * Returns null until the SDK runtime instance exists. After that, the message service builds
     * the content for the Ysf channel.
     */
    public static MessageContent create(String contentJson) {
        if (SdkRuntime.getInstance() != null) {
            return ServiceRegistry.getService(MessageService.class).createMessage(contentJson, ChannelKind.Ysf);
        }
        return null;
    }
}
