/*
 * Holds a title, an integer type and a launcher marked transient.
 */
package com.qiyukf.unicorn.session.actionlistener;

public class ActionItem {

    public String title;
    public int type;
    public transient ActivityLauncher listener;
}
