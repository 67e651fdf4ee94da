package com.qiyukf.unicorn.analytics;

import app.im.base.log.AppLog;

/**
 * Usage tracking asked for by the server (command 163); this client only logs it.
 */
public final class Analytics {

    public static void track() {
        AppLog.info("analytics", "track");
    }
}
