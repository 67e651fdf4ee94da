package com.qiyukf.unicorn.plugin;

import com.qiyukf.unicorn.UnicornCore;

import im.service.ServiceLocator;
import im.service.msg.MsgService;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

public class ServiceFactory {
    /**
     * Returns null until the SDK runtime instance exists. After that, the message service gives
     * the session's message on the Ysf channel.
     */
    public static IMMessage create(String sessionId) {
        if (UnicornCore.getInstance() != null) {
            return ServiceLocator.getService(MsgService.class).createMessage(sessionId, ChannelKind.Ysf);
        }
        return null;
    }
}
