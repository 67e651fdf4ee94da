package com.qiyukf.nim.uikit.session.viewholder;

import im.service.msg.model.IMMessage;

import com.qiyukf.unicorn.core.msg.MessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * Which holder shows which attachment. An attachment's class or its nearest registered superclass
 * decides, and an attachment with none is not shown (a bot list's next page is its popup's);
 * messages without an attachment are text, or notices for notification and tip types.
 */
public final class ViewHolderRegistry {
    private static final Map<Class<?>, Class<? extends BaseMessageViewHolder>> holders = new HashMap<>();

    public static void register(Class<?> attachment, Class<? extends BaseMessageViewHolder> holder) {
        holders.put(attachment, holder);
    }

    public static Class<? extends BaseMessageViewHolder> holderOf(IMMessage message) {
        if (message.getAttachment() == null) {
            return message.getMsgType() == MessageType.notification || message.getMsgType() == MessageType.tips ? NotificationViewHolder.class : TextMessageViewHolder.class;
        }
        for (Class<?> type = message.getAttachment().getClass(); type != null; type = type.getSuperclass()) {
            Class<? extends BaseMessageViewHolder> holder = holders.get(type);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /**
     * No message kind in the tree marks itself read when shown, so there is no handler.
     */
    public static ReadHandler readHandlerOf(IMMessage message) {
        return null;
    }
}
