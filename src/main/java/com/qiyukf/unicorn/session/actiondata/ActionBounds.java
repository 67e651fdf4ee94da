/*
 * Serializable rectangle with a selected flag; the linked ActionSlot is transient, so it is lost
 * when serialized.
 */
package com.qiyukf.unicorn.session.actiondata;

import java.io.Serializable;

public class ActionBounds implements Serializable {

    public transient ActionSlot item;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean selected;
}
