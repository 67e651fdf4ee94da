/*
 * Callback handed a Message together with its MessageInfo.
 */
package com.qiyukf.unicorn.session.message;

public interface MessageListener {

    void onMessage(Message msg, MessageInfo info);
}
