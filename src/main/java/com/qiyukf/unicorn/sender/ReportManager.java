package com.qiyukf.unicorn.sender;

import com.qiyukf.unicorn.message.SplitMessageAttachment;

import app.im.base.log.AppLog;

/**
 * Reports the pieces of a split message card (command 405); this client only logs them.
 */
final class ReportManager {

    final void report(long time, String sessionId, SplitMessageAttachment attachment) {
        AppLog.info("report", sessionId + " " + attachment.getSplitId() + " " + attachment.getSplitIndex() + "/" + attachment.getSplitCount() + " at " + time);
    }

    static final class Holder {
        static final ReportManager tracker = new ReportManager();
    }
}
