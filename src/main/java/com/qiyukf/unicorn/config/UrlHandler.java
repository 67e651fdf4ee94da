package com.qiyukf.unicorn.config;

import android.content.Context;

/**
 * Subclass to intercept link clicks; handle returns whether the click was handled.
 */
public abstract class UrlHandler {

    /**
     * 处理链接点击
     *
     * @param context 上下文
     * @param url     点击链接
     * @return 是否处理完成
     */
    public abstract boolean handle(Context context, String url);
}
