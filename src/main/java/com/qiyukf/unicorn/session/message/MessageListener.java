package com.qiyukf.unicorn.session.message;

public interface MessageListener {

    /**
     * Receives each message together with its MessageInfo.
     */
    void onMessage(Message2 msg, MessageInfo info);
}
