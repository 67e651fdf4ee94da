package com.qiyukf.nim.uikit.session.helper;

/**
 * Holds the action type that MessageListAdapter.Callback.onAction receives.
 */
public final class MessageActions {
    public interface Action {
    }
}
