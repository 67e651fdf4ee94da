/*
 * Serializable settings naming an activity class and layout resource, display toggles, texts and a
 * request code; avatar and title start on, while record and notice start off.
 */
package com.qiyukf.unicorn.config;

import android.app.Activity;

import java.io.Serializable;

public class ActivityConfig implements Serializable {

    public Class<? extends Activity> activityClass;
    public int layoutRes;

    public boolean showAvatar = true;
    public boolean showTitle = true;
    
    public String title;
    public String subtitle;

    public boolean showRecord = false;
    public boolean showNotice = false;

    public String url;
    public String hint;
    public String content;

    public int requestCode;

}
