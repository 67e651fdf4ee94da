package com.qiyukf.nim.uikit.session.viewholder;

import im.service.msg.model.IMMessage;

import com.qiyukf.unicorn.c.q.c.b_2;
import com.qiyukf.unicorn.core.msg.MessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * Which holder shows which attachment. An attachment's class or its nearest registered superclass
 * decides, and an attachment with none is not shown (a bot list's next page is its popup's);
 * messages without an attachment are text, or notices for notification and tip types.
 */
public final class c_2 {
    private static final Map<Class<?>, Class<? extends BaseMessageViewHolder>> holders = new HashMap<>();

    public static void c(Class<?> attachment, Class<? extends BaseMessageViewHolder> holder) {
        holders.put(attachment, holder);
    }

    public static Class<? extends BaseMessageViewHolder> holderOf(IMMessage message) {
        if (message.getAttachment() == null) {
            return message.getMsgType() == MessageType.notification || message.getMsgType() == MessageType.tips ? i.class : TextMessageViewHolder.class;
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
    public static b_2 e(IMMessage message) {
        return null;
    }
}
