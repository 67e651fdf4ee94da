/*
 * A mutable record of one queued session: only id is final, so the queue id, rank, estimate, size
 * and ping task can be updated in place.
 */
package com.qiyukf.unicorn.model;

/**
 * A queued session: its id, position and the pending ping.
 */
public final class QueueState {
    public final long id;
    public long queueId;
    public int rank;
    public long estimateTime;
    public int queueSize;
    public Runnable pingTask;

    public QueueState(long id, long queueId, int rank, long queueTime, int queueSize, int queueStatus) {
        this.id = id;
        this.queueId = queueId;
        this.rank = rank;
        this.estimateTime = queueTime;
        this.queueSize = queueSize;
    }
}
