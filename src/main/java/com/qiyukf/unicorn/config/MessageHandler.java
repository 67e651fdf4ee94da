/*
 * Extension point that receives a message's text content, its replier and a Context.
 */
package com.qiyukf.unicorn.config;

import android.content.Context;

public abstract class MessageHandler {

    public abstract void handle(Context context, String content, ServiceUser replier);
}
