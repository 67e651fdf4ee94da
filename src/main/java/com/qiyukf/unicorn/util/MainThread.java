/*
 * Creates a single Handler on the main looper the first time it is needed, and posts runnables to
 * it, so post and postDelayed can be called from any thread.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThread {
    private static Handler handler;

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        get().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        get().postDelayed(runnable, delay);
    }
}
