/*
 * Presenter result callback for a session start; the constructor accepts the manager, session id,
 * flag and queue info but stores none.
 */
package com.qiyukf.unicorn.sender;

import com.qiyukf.unicorn.session.callback.ResultCallback;
import com.qiyukf.unicorn.core.plugin.model.SessionParams;
import com.qiyukf.unicorn.model.QueueInfo;

final class SendCallback implements ResultCallback<SessionParams> {
    SendCallback(SessionManager manager, String sessionId, boolean flag, QueueInfo queueInfo) {
    }
}
