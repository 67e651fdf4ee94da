/*
 * Mutable session settings filled through separate setters; equality compares all six fields, so
 * two configs match only when version, start and end times, duration and both flags agree.
 */
package com.qiyukf.unicorn.model;

public final class SessionConfig {
    private long version;
    private long startTime;
    private long endTime;
    private boolean visible;
    private boolean enabled;
    private long duration;

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any argument that is not a SessionConfig, including null, is unequal.
        if (obj instanceof SessionConfig) {
            SessionConfig that = (SessionConfig) obj;
            return this.startTime == that.startTime && this.endTime == that.endTime && this.duration == that.duration && this.enabled == that.enabled && this.visible == that.visible && this.version == that.version;
        } else {
            return false;
        }
    }
}
