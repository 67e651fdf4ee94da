/*
 * Single-method hook that opens a URL with a given Context and returns nothing.
 */
package com.qiyukf.unicorn.config;

import android.content.Context;

public interface UrlOpener {

    void open(Context context, String url);
}
