package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;

import im.service.msg.model.IMMessage;

/**
 * Decides, when a message row becomes visible, whether the message now counts as read.
 */
public interface ReadHandler {
    boolean shouldMarkRead(Context context, IMMessage message, boolean isRead);
}
