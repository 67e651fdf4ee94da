/*
 * Sends two command requests to the server as the current user through RequestUtils: a one-time
 * session sync report and an online/offline status report. syncSession checks a stored flag and
 * sets it only after a 200 result, so a failed sync is sent again on the next call. updateStatus
 * changes the auth service's session mode once the server accepts an online report.
 */
package com.qiyukf.unicorn.config2;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.message.attachment.SessionSyncRequest;
import com.qiyukf.unicorn.message.attachment.StatusRequest;
import com.qiyukf.unicorn.sender.RequestUtils;

import im.service.RequestCallback;
import im.service.ServiceLocator;

public final class RemoteSync {
    public static void syncSession() {
        // Nothing is sent when the session is already marked synced or no sync session id is
        // stored.
        if (!SessionPrefs.isSessionSynced()) {
            String sessionId = SessionPrefs.getSyncSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                return;
            }
            SessionSyncRequest request = new SessionSyncRequest();
            request.setSessionId(sessionId);
            RequestUtils.sendRequest(request, RequestUtils.getCurrentUserId(), true).setCallback(new RequestCallback<Void>() {
                @Override
                public final void onResult(int code, Void result, Throwable exception) {
                    // Any result other than 200 leaves the flag unset, so the request is repeated
                    // the next time syncSession runs.
                    if (code == 200) {
                        SessionPrefs.setSessionSynced();
                    }
                }
            });
        }
    }

    public static void updateStatus(final boolean online) {
        StatusRequest request = new StatusRequest();
        // Online is sent as 1, offline as 0.
        request.setStatus(online ? 1 : 0);
        RequestUtils.sendRequest(request, RequestUtils.getCurrentUserId(), true).setCallback(new RequestCallback<Void>() {
            @Override
            public final void onResult(int code, Void result, Throwable exception) {
                // Only an accepted online report switches the session mode to 2; an offline report
                // or a failure leaves the mode unchanged.
                if (code == 200 && online) {
                    ServiceLocator.getService(AuthService.class).setSessionMode(2);
                }
            }
        });
    }
}
