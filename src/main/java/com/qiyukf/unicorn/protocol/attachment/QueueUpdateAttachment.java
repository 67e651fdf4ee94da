/*
 * A command 15 queue update with read-only fields filled from JSON: the result code and, for a
 * refresh, the new size, rank, estimated time and queue id.
 */
package com.qiyukf.unicorn.protocol.attachment;

import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json;

/**
 * Command 15: 200 refreshes the queue position, 302 ends the queue, any other code drops it.
 */
@Json.JsonType(value = 15)
public class QueueUpdateAttachment extends CommandMessage {

    @Json.JsonField(value = "code")
    private int code;

    @Json.JsonField(value = "queuesize")
    private int queueSize;

    @Json.JsonField(value = "rank")
    private int rank;

    /**
     * A long, like queueId; it is kept as sent, with no unit applied here.
     */
    @Json.JsonField(value = "estimatetime")
    private long estimateTime;

    @Json.JsonField(value = "queueid")
    private long queueId;

    public final int getCode() {
        return code;
    }

    public final int getQueueSize() {
        return queueSize;
    }

    public final int getRank() {
        return rank;
    }

    public final long getEstimateTime() {
        return estimateTime;
    }

    public final long getQueueId() {
        return queueId;
    }
}
