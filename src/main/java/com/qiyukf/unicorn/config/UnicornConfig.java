/*
 * Serializable SDK options: the type, sound, vibrate and log switches, activity config and
 * customization survive serialization, while every handler, listener and the UI style are
 * transient and dropped. Sound and log start on and vibrate starts off. DEFAULT is one shared,
 * reassignable instance with public fields, so a change to it is seen by every user of the
 * default.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.unicorn.session.actiondata.ActionBounds;
import com.qiyukf.unicorn.session.actionlistener.ActionItem;
import com.qiyukf.unicorn.plugin.ActionHandler;
import com.qiyukf.unicorn.session.callback.DelegateHolder;

import java.io.Serializable;

public class UnicornConfig implements Serializable {

    public int type;

    public boolean enableSound = true;

    public boolean enableVibrate = false;

    public boolean enableLog = true;

    public transient DelegateHolder sender;

    public transient ActionBounds chatHandler;

    public transient UrlHandler urlHandler;

    public transient MessageHandler messageHandler;

    public transient ActionItem notifier;

    public transient ActionHandler uploader;

    public transient UrlOpener urlOpener;

    public ActivityConfig activityConfig;

    public chat.SessionCustomization customization;

    public transient UiStyle style;

    public static UnicornConfig DEFAULT = new UnicornConfig();

}
