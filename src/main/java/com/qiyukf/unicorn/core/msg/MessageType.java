/*
 * An enum maps message kinds to their integer wire codes in both directions.
 */
package com.qiyukf.unicorn.core.msg;

public enum MessageType {
    text(0),
    image(1),
    audio(2),
    notification(5),
    tips(10),
    custom(100);

    private final int code;

    MessageType(int code) {
        this.code = code;
    }

    public static MessageType fromCode(int code) {
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Any unlisted code, such as 3, maps to custom rather than failing.
        return custom;
    }

    public final int getCode() {
        return code;
    }
}
