package com.qiyukf.unicorn.sender;

import com.qiyukf.unicorn.model.SessionRegistry;
import com.qiyukf.unicorn.model.StaffManager;

import im.service.msg.model.IMMessage;

/**
 * Sees every incoming Ysf message before its nick is set; this client does nothing more with it.
 */
final class MessageDispatcher {

    MessageDispatcher(StaffManager staffManager, SessionRegistry sessionRegistry) {
    }

    final void dispatch(IMMessage message) {
    }
}
