package com.qiyukf.unicorn.message.model;

import com.qiyukf.unicorn.message.JsonModel;

/**
 * How a session is served; sent with an evaluation.
 */
public class SessionMode implements JsonModel {

    public static SessionMode createDefault() {
        return new SessionMode();
    }
}
