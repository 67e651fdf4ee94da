/*
 * Supplies a display title, resolved against an Android Context so resources can be used.
 */
package com.qiyukf.unicorn.message;

import android.content.Context;

public interface TitleProvider {
    String getTitle(Context context);
}
