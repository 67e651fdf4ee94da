/*
 * A request bean that the client fills through one setter per field; the JSON layer writes each
 * field under the key in its JsonField annotation. No setter checks or converts its value, and no
 * field has a getter, so from outside the object can only be written. Setters can be called in any
 * order, and prepareHeader is empty, so calling it changes no field.
 */
package com.qiyukf.unicorn.protocol.request;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 1, the session request; the server answers with command 2.
 */
@Json.JsonType(value = 1)
public class StartSessionMessage extends CommandMessage {

    /**
     * Null until setPackageName is called; like every String field here, it holds whatever the
     * caller passes, including an empty string or null.
     */
    @Json.JsonField(value = "packagename")
    private String packageName;

    @Json.JsonField(value = "staffflag")
    private int staffFlag;

    @Json.JsonField(value = "appkey")
    private String appKey;

    @Json.JsonField(value = "uid")
    private String uid;

    @Json.JsonField(value = "token")
    private String token;

    /**
     * The time fields and score are longs, and the flag and state fields are ints; each holds 0
     * until its setter runs, so an unset field still has a value rather than being absent from the
     * object.
     */
    @Json.JsonField(value = "createtime")
    private long createTime;

    @Json.JsonField(value = "updatetime")
    private long updateTime;

    @Json.JsonField(value = "expiretime")
    private long expireTime;

    @Json.JsonField(value = "closed")
    private int closed;

    @Json.JsonField(value = "status")
    private int status;

    @Json.JsonField(value = "lastactivetime")
    private long lastActiveTime;

    @Json.JsonField(value = "platform")
    private String platform;

    @Json.JsonField(value = "osversion")
    private String osVersion;

    @Json.JsonField(value = "sdkversion")
    private String sdkVersion;

    /**
     * Score's setter is declared after prepareHeader, but like every other setter it only stores
     * the value and can be called at any point before sending.
     */
    @Json.JsonField(value = "score")
    private long score;

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setStaffFlag(int staffFlag) {
        this.staffFlag = staffFlag;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setClosed(int closed) {
        this.closed = closed;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Nothing to add: every header field is set through its own setter.
     */
    public final void prepareHeader() {
    }

    public final void setScore(long score) {
        this.score = score;
    }
}
