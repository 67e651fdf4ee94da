/*
 * Receiver whose onValueChanged does nothing by default, so subclasses override it.
 */
package com.qiyukf.unicorn.session.callback.value;

public class ValueReceiver {

    public void onValueChanged(int value) {
    }
}
