package com.qiyukf.nimlib.sdk.auth;

import java.io.Serializable;

/**
 * The account and token the link logs in with.
 */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public final String getAccount() {
        return account;
    }

    public final String getToken() {
        return token;
    }
}
