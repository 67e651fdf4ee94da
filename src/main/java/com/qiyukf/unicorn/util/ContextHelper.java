/*
 * Calls a context's resources and package-name getters and discards both results.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;

public class ContextHelper {

    public static void logContextInfo(Context context) {
        context.getResources();
        context.getPackageName();
    }
}
