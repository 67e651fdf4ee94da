package lib.sdk.core.auth;

import java.io.Serializable;

/**
 * Where the link connects: the chat server as "host:port".
 */
public final class LoginConfig implements Serializable {
    private final String server;

    public LoginConfig(String server) {
        this.server = server;
    }

    public final String getServer() {
        return server;
    }
}
