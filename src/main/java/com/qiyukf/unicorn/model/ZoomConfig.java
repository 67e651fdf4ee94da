/*
 * Immutable zoom settings made of an enabled flag and a scale factor; DEFAULT enables zoom at 1.5
 * times.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public final class ZoomConfig implements Serializable {
    public static final ZoomConfig DEFAULT = new ZoomConfig(true, 1.5F);
    private boolean enabled;
    private float scale;

    public ZoomConfig(boolean enabled, float scale) {
        this.enabled = enabled;
        this.scale = scale;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final float getScale() {
        return this.scale;
    }
}
