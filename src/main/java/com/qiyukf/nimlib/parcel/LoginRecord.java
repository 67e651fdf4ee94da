/*
 * Bundles a login config, a session type and login info into one serializable record whose final
 * fields are set only by the constructor.
 */
package com.qiyukf.nimlib.parcel;

import lib.sdk.core.auth.LoginConfig;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import java.io.Serializable;

public final class LoginRecord implements Serializable {

    public final LoginConfig config;
    public final int sessionType;
    public final LoginInfo loginInfo;

    public LoginRecord(LoginConfig config, int sessionType, LoginInfo loginInfo) {
        this.config = config;
        this.sessionType = sessionType;
        this.loginInfo = loginInfo;
    }
}
