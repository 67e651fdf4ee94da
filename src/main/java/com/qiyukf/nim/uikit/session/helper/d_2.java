package com.qiyukf.nim.uikit.session.helper;

/**
 * Holds the action type that MessageListAdapter.Callback.onAction receives.
 */
public final class d_2 {
    public interface a_2 {
    }
}
