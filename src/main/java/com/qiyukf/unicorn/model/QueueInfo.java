/*
 * Serializable queue state holding a type code, a value, a score, a label and a timestamp.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public final class QueueInfo implements Serializable {
    private long timestamp;
    public int type;
    public long value;
    public long score;
    public String label;

    public final void setElapsed(long elapsed) {
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * value is reported only for type 1 and reads as 0 otherwise; getTypeTwoValue does the same
     * for type 2. For example, type 2 with value 7 gives 0 here and 7 there.
     */
    public final long getTypeOneValue() {
        return this.type == 1 ? this.value : 0;
    }

    public final long getTypeTwoValue() {
        return this.type == 2 ? this.value : 0;
    }
}
