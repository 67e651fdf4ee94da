/*
 * Defers a session response: when the handler runs it, the stored session id and response go back
 * into SessionManager.handleSessionResponse, which the command-2 handler schedules after any
 * non-200 code.
 */
package com.qiyukf.unicorn.sender;

import com.qiyukf.unicorn.protocol.attachment.SessionResponseAttachment;

final class RetryRunnable implements Runnable {

    final SessionManager manager;
    final String sessionId;
    final SessionResponseAttachment response;

    RetryRunnable(SessionManager manager, String sessionId, SessionResponseAttachment response) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.response = response;
    }

    @Override
    public final void run() {
        manager.handleSessionResponse(sessionId, response);
    }
}
