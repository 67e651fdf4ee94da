/*
 * Base for handlers that report through canHandle whether they accept a url, and return a string
 * from handle.
 */
package com.qiyukf.unicorn.plugin;

import android.content.Context;

public abstract class ActionHandler {
    public abstract boolean canHandle(Context context, String url);

    public abstract String handle(Context context, String url);
}
