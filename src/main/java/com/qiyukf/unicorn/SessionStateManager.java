/*
 * An in-memory table holds each session's service state, keyed by session id. It is lost when the
 * instance goes away, because nothing is persisted.
 */
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.protocol.attachment.NotifyAttachment;
import com.qiyukf.unicorn.session.message.SessionState;

import java.util.HashMap;
import java.util.Map;

import app.im.base.log.AppLog;

/**
 * The service state of each session (none, in session, in queue), by session id.
 */
public final class SessionStateManager {
    private final Map<String, SessionState> states = new HashMap<>();

    public final void setSessionState(String sessionId, SessionState state) {
        states.put(sessionId, state);
    }

    public final SessionState getSessionState(String sessionId) {
        SessionState state = states.get(sessionId);
        // Unknown ids read as NONE, so callers never get null.
        return state == null ? SessionState.NONE : state;
    }

    public final boolean isSessionOpen(String sessionId) {
        // Only IN_SESSION counts as open, and queueing does not.
        return getSessionState(sessionId) == SessionState.IN_SESSION;
    }

    public final void handleNotify(NotifyAttachment notify) {
        // Incoming notices are only logged as JSON, and no state changes.
        AppLog.info("session", "notify " + notify.toJson(false));
    }
}
