/*
 * Message states with integer codes from -1 to 4.
 */
package com.qiyukf.unicorn.session.message;

public enum MessageStatus {

    draft(-1),
    sending(0),
    success(1),
    fail(2),
    read(3),
    unread(4);

    private int code;

    MessageStatus(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values; an unknown code such as 7 falls back to sending, not draft or fail.
     */
    public static MessageStatus fromCode(int code) {
        for (MessageStatus status : values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return MessageStatus.sending;
    }

    public final int getCode() {
        return this.code;
    }
}
