package com.qiyukf.unicorn.c.q.c;

import android.content.Context;

import im.service.msg.model.IMMessage;

/**
 * Decides, when a message row becomes visible, whether the message now counts as read.
 */
public interface b_2 {
    boolean a(Context context, IMMessage message, boolean isRead);
}
