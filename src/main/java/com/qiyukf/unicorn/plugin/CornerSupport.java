/*
 * Serializable holder of a top-left or top-right corner; getCorner returns null while the field is
 * unset.
 */
package com.qiyukf.unicorn.plugin;

import java.io.Serializable;

public class CornerSupport implements Serializable {
    private Corner corner;

    public Corner getCorner() {
        return corner;
    }

    public enum Corner {
        TOP_LEFT,
        TOP_RIGHT
    }
}
