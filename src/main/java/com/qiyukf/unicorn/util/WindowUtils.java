package com.qiyukf.unicorn.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for the bot popups.
 */
public final class WindowUtils {

    /**
     * Dims (alpha below 1) or restores (1) the whole window behind a popup.
     */
    public static void setWindowAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
