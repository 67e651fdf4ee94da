/*
 * Session states keyed by integer code.
 */
package com.qiyukf.unicorn.session.message;

public enum SessionState {
    NONE(-1),
    IN_SESSION(200),
    IN_QUEUE(203);

    private int code;

    SessionState(int code) {
        this.code = code;
    }

    /**
     * Unknown codes, say 201, map to NONE, the same state as code -1.
     */
    public static SessionState fromCode(int code) {
        for (SessionState state : values()) {
            if (state.getCode() == code) {
                return state;
            }
        }
        return SessionState.NONE;
    }

    public final int getCode() {
        return this.code;
    }
}
