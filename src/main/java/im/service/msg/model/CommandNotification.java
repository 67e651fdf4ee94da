/*
 * An immutable value: all four fields are set once in the constructor and only read afterwards.
 */
package im.service.msg.model;

import com.qiyukf.unicorn.message.CommandMessage;

import im.service.msg.constant.ChannelKind;

/**
 * A JSON command of a session: sent up by RequestUtils, or pushed down by the server.
 */
public class CommandNotification {
    private final String sessionId;
    /**
     * createCommand always sets Ysf here.
     */
    private final ChannelKind channelKind;
    /**
     * Milliseconds since the epoch; createCommand fills in the moment of creation.
     */
    private final long time;
    private final CommandMessage command;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public CommandNotification(String sessionId, ChannelKind channelKind, long time, CommandMessage command) {
        this.sessionId = sessionId;
        this.channelKind = channelKind;
        this.time = time;
        this.command = command;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final ChannelKind getChannelKind() {
        return channelKind;
    }

    public final long getTime() {
        return time;
    }

    public final CommandMessage getCommand() {
        return command;
    }
}
