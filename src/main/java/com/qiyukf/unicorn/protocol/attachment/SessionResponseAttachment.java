/*
 * Parses command 2. Most fields map one-to-one to JSON keys, while onParsed builds two derived
 * objects: the staff info from the "staff" string and the staff settings from the whole message
 * JSON. The queue fields (queue id, rank, queue time, size and status) belong to code 203, and the
 * staff and evaluation config belong to 200. describe shows the subtitle in the list, and the code
 * and session id also have setters.
 */
package com.qiyukf.unicorn.protocol.attachment;

import android.text.TextUtils;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;
import com.qiyukf.unicorn.message.evaluation.EvaluationConfig;
import com.qiyukf.unicorn.model.StaffInfo;
import com.qiyukf.unicorn.model.StaffSettings;

import org.json.JSONObject;

/**
 * Command 2, the answer to a session request: 200 opens the session with its staff, 203 puts it
 * in the queue. "staff" is a JSON string {id,name,logo}; "setting" holds the staff settings.
 */
@Json.JsonType(value = 2)
public class SessionResponseAttachment extends CommandMessage {

    @Json.JsonField(value = "code")
    private int code;

    @Json.JsonField(value = "sessionid")
    private long sessionId;

    @Json.JsonField(value = "title")
    private String title;

    @Json.JsonField(value = "subtitle")
    private String subtitle;

    @Json.JsonField(value = "tag")
    private String tag;

    /**
     * A string holding JSON, not a nested object; onParsed parses it into staffInfo.
     */
    @Json.JsonField(value = "staff")
    private String staff;

    @Json.JsonField(value = "status")
    private int status;

    @Json.JsonField(value = "priority")
    private int priority;

    @Json.JsonField(value = "createtime")
    private long createTime;

    @Json.JsonField(value = "accessflag")
    private int accessFlag;

    @Json.JsonField(value = "queueid")
    private long queueId;

    @Json.JsonField(value = "rank")
    private int rank;

    @Json.JsonField(value = "queuetime")
    private long queueTime;

    @Json.JsonField(value = "queuesize")
    private int queueSize;

    @Json.JsonField(value = "queuestatus")
    private int queueStatus;

    /**
     * Marked transient, so the raw setting object is dropped if this message is serialized.
     */
    @Json.JsonField(value = "setting")
    private transient JSONObject setting;

    @Json.JsonField(value = "evaluation")
    private EvaluationConfig evaluationConfig;

    /**
     * Not mapped to JSON; both are filled only in onParsed.
     */
    private StaffInfo staffInfo;
    private StaffSettings staffSettings;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * The notice shown in the list when the session opens: its subtitle.
     */
    @Override
    public String describe(android.content.Context context) {
        // A null or empty subtitle falls back to the base description.
        return TextUtils.isEmpty(subtitle) ? super.describe(context) : subtitle;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * Returns the parsed StaffInfo, not the raw string; it is null when "staff" was empty or
     * absent.
     */
    public final StaffInfo getStaff() {
        return staffInfo;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Nothing to do on the client: the status comes with the response.
     */
    public final void markStatus() {
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Nothing to do on the client: audits arrive as command 42.
     */
    public final void checkAudit() {
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getAccessFlag() {
        return accessFlag;
    }

    public final StaffSettings getStaffSettings() {
        return staffSettings;
    }

    public final EvaluationConfig getEvaluationConfig() {
        return evaluationConfig;
    }

    public final long getQueueId() {
        return queueId;
    }

    public final int getRank() {
        return rank;
    }

    public final long getQueueTime() {
        return queueTime;
    }

    public final int getQueueSize() {
        return queueSize;
    }

    public final int getQueueStatus() {
        return queueStatus;
    }

    @Override
    protected void onParsed(JSONObject json) {
        // Empty or absent staff text leaves staffInfo null, and getStaff then returns null.
        if (!TextUtils.isEmpty(staff)) {
            staffInfo = new StaffInfo();
            staffInfo.parseFromJson(staff);
        }
        // The settings are always created, and they are read from the whole message JSON as text,
        // not from the "setting" field, so getStaffSettings is non-null after parsing.
        staffSettings = new StaffSettings();
        staffSettings.parseSetting(json.toString());
    }
}
