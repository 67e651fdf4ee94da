/*
 * Callback that is handed a ValueReceiver when a value arrives.
 */
package com.qiyukf.unicorn.session.callback.listener;

import com.qiyukf.unicorn.session.callback.value.ValueReceiver;

public interface ValueListener {

    void onValueReceived(ValueReceiver receiver);
}
