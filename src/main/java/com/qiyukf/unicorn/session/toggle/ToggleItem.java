/*
 * Serializable toggle entry with visible and enabled flags and text; only the listener has a
 * setter, which returns this for chaining.
 */
package com.qiyukf.unicorn.session.toggle;

import java.io.Serializable;

public class ToggleItem implements Serializable {
    private boolean visible;
    private boolean enabled;
    private String text;
    /**
     * Not serialized, so it is null after deserialization until setListener is called again.
     */
    private transient ClickListener listener;

    public ClickListener getListener() {
        return this.listener;
    }

    public ToggleItem setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getText() {
        return this.text;
    }

}
