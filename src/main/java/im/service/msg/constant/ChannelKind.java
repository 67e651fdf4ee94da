/*
 * Session channel kinds with int values; queryLastMessage passes getValue() to MessageStore, and
 * fromValue maps values back.
 */
package im.service.msg.constant;

public enum ChannelKind {
    None(-1),
    Team(1),
    Ysf(2);

    private final int value;

    ChannelKind(int value) {
        this.value = value;
    }

    public static ChannelKind fromValue(int value) {
        for (ChannelKind kind : values()) {
            if (kind.value == value) {
                return kind;
            }
        }
        // An unknown value, such as 0, gives None.
        return None;
    }

    public final int getValue() {
        return value;
    }
}
