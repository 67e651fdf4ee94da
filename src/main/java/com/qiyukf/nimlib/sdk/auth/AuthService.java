package com.qiyukf.nimlib.sdk.auth;

/**
 * Told what the chat is doing: 0 idle, 1 in a session or queue, 2 back online and synced.
 */
public interface AuthService {
    void setSessionMode(int mode);
}
