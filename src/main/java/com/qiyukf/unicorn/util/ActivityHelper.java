/*
 * Static hooks for activity setup and reset; both method bodies are empty.
 */
package com.qiyukf.unicorn.util;

import android.app.Activity;

/**
 * Activity辅助类
 */
public class ActivityHelper {

    public static void initActivity(Activity activity) {
    }

    public static void reset() {
    }

}
