/*
 * Serializable switch plus expiry and interval lengths in seconds.
 */
package com.qiyukf.unicorn.config;

import java.io.Serializable;

public class TimeoutConfig implements Serializable {

    public boolean enabled;

    public long expireSeconds;

    public long intervalSeconds;

    public TimeoutConfig() {
        // Defaults: disabled, expiry 259200 s = 72 hours, interval 3600 s = 1 hour.
        this(false, 259200, 3600);
    }

    public TimeoutConfig(boolean enabled, long expireSeconds, long intervalSeconds) {
        this.enabled = enabled;
        this.expireSeconds = expireSeconds;
        this.intervalSeconds = intervalSeconds;
    }
}
