/*
 * A mutable holder carries a session's start parameters. Callers fill it through setters and read
 * it back through getters, and there is no validation or copying between the two. Fields that are
 * never set keep Java's defaults: null for references, 0 for numbers and false for flags.
 */
package com.qiyukf.unicorn.core.plugin.model;

import com.qiyukf.unicorn.config.ServiceInfo;

/**
 * Start parameters of a session, handed to the presenter before a start request.
 */
public class SessionParams {
    /**
     * The appKey, uid and token are reference fields, so they stay null until their setters are
     * called.
     */
    private String appKey;
    private String uid;
    private String token;
    /**
     * These three timestamps and lastActiveTime read as 0 when never set, so a 0 cannot be told
     * apart from an actual value of 0.
     */
    private long createTime;
    private long updateTime;
    private long expireTime;
    private boolean closed;
    private int status;
    private long lastActiveTime;
    /**
     * This is stored as given, so later changes to the same ServiceInfo object show through here.
     */
    private ServiceInfo serviceInfo;
    /**
     * The fields from label down to staffSession can be set through this class but are not read by
     * any method shown here.
     */
    private String label;
    private long score;
    private String sessionId;
    private int requestMode;
    private boolean flag;
    private boolean keepAliveFlag;
    private boolean staffSession;

    /**
     * Every accessor is final, so subclasses cannot change how a value is stored or returned.
     */
    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getLastActiveTime() {
        return lastActiveTime;
    }

    public final void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public final ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public final void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getScore() {
        return score;
    }

    public final void setScore(long score) {
        this.score = score;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final void setKeepAliveFlag(boolean keepAliveFlag) {
        this.keepAliveFlag = keepAliveFlag;
    }

    public final void setStaffSession(boolean staffSession) {
        this.staffSession = staffSession;
    }
}
