/*
 * Stand-in for the Cocos2d-x engine's host activity, not the engine: it loads the game's native
 * library named by the application meta-data android.app.lib_name, as the engine does, and shows
 * one Cocos2dxGLSurfaceView whose events run on a single GL-thread stand-in.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new Cocos2dxGLSurfaceView(this));
        setContentView(frame);
    }

    protected void onLoadNativeLibraries() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            System.loadLibrary(info.metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
