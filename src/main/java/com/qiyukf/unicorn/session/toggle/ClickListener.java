/*
 * Callback with a single no-argument method, onAction.
 */
package com.qiyukf.unicorn.session.toggle;

public interface ClickListener {

    void onAction();
}
