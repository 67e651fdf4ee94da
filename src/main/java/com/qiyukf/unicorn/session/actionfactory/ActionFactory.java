/*
 * Maps a Message to the ActionInterceptor that should handle it.
 */
package com.qiyukf.unicorn.session.actionfactory;

import com.qiyukf.unicorn.session.message.Message;

public interface ActionFactory {

    ActionInterceptor createAction(Message message);
}
