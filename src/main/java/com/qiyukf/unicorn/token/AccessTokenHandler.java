package com.qiyukf.unicorn.token;

import com.qiyukf.unicorn.message.AccessTokenAttachment;

import app.im.base.log.AppLog;

/**
 * Receives the access token the server hands out (command 701); this client only logs it.
 */
public final class AccessTokenHandler {

    public static void handle(AccessTokenAttachment attachment) {
        AppLog.info("token", "access token received");
    }
}
