package com.qiyukf.unicorn.sender;

import com.qiyukf.unicorn.model.SessionRegistry;
import com.qiyukf.unicorn.model.StaffManager;

import im.service.msg.model.IMMessage;

/**
 * Sees every incoming Ysf message before its nick is set; names and avatars come from the staff
 * and session caches it is given.
 */
final class MessageDispatcher {
    private final StaffManager staffManager;
    private final SessionRegistry sessionRegistry;

    MessageDispatcher(StaffManager staffManager, SessionRegistry sessionRegistry) {
        this.staffManager = staffManager;
        this.sessionRegistry = sessionRegistry;
    }

    final void dispatch(IMMessage message) {
    }
}
