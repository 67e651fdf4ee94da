/*
 * Mutable session record whose id is set at construction; the other fields keep their defaults
 * until assigned.
 */
package com.qiyukf.unicorn.model;

public final class SessionInfo {
    public long sessionId;
    public String title;
    public String subtitle;
    public String tag;
    public int status;
    public int priority;
    public long createTime;

    public SessionInfo(long sessionId) {
        this.sessionId = sessionId;
    }
}
