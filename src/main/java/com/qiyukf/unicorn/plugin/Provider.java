/*
 * Serializable type that exposes a session state through getItemSource.
 */
package com.qiyukf.unicorn.plugin;

import com.qiyukf.unicorn.session.message.SessionState;

import java.io.Serializable;

public interface Provider extends Serializable {
    SessionState getItemSource();
}
