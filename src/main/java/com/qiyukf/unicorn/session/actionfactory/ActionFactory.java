package com.qiyukf.unicorn.session.actionfactory;

import com.qiyukf.unicorn.session.message.Message2;

/**
 * Builds an ActionInterceptor for a given message.
 */
public interface ActionFactory {

    ActionInterceptor createAction(Message2 message2);
}
