/*
 * Adds an audio duration, a transcript and an auto-play flag to the file attachment. These values
 * are read and written through the parent's JSON extension hooks, and the file is stored under the
 * audio storage type.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;

import base.sdk.common.util.JsonHelper;
import base.sdk.core.storage.files.StorageType;

import com.qiyukf.unicorn.R;

import org.json.JSONObject;

public class AudioAttachment
        extends FileAttachment {
    private long duration;
    private String transcript;
    private boolean autoPlay;

    public AudioAttachment() {
    }

    public AudioAttachment(String content) {
        super(content);
    }

    /**
     * Runs from the parent's load inside the super constructor; these fields have no initializers,
     * so the values set here are not reset once super returns.
     */
    @Override
    protected void parseExtra(JSONObject obj) {
        duration = JsonHelper.getLong(obj, "dur");
        transcript = JsonHelper.getString(obj, "tt");
        autoPlay = JsonHelper.getBoolean(obj, "auto");
    }

    @Override
    protected void writeExtra(JSONObject obj, boolean backup) {
        JsonHelper.putLong(obj, "dur", duration);
        // Backup output keeps only the duration; transcript and auto-play are written only for
        // non-backup JSON.
        if (!backup) {
            JsonHelper.putString(obj, "tt", transcript);
            JsonHelper.putBoolean(obj, "auto", autoPlay);
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    protected StorageType getType() {
        return StorageType.TYPE_AUDIO;
    }

    public long getDuration() {
        return duration;
    }

    public String getTranscript() {
        return transcript;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    @Override
    public String describe(Context context) {
        return context.getString(R.string.ysf_msg_notify_audio);
    }

}
