/*
 * Callback given a context, a message and an own-message flag; it returns a boolean.
 */
package com.qiyukf.unicorn.session.actionfactory;

import android.content.Context;

import com.qiyukf.unicorn.session.message.Message;

public interface ActionInterceptor {

    boolean intercept(Context context, Message msg, boolean isMyMsg);
}
