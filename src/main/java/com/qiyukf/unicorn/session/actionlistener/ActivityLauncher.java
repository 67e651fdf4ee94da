/*
 * Single-method callback that is handed an Activity.
 */
package com.qiyukf.unicorn.session.actionlistener;

import android.app.Activity;

public interface ActivityLauncher {

    void onLaunch(Activity activity);
}
