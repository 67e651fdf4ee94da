/*
 * Main game activity that passes the hardware back key to the game and notifies the Mi SDK when it
 * is created and destroyed. The other overrides call the superclass, and most of them also log.
 */
package com.valtavik.lex;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jalrivio.MainActivity;
import com.jalrivio.MainStatic;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class AppActivity extends MainActivity {
    // 重写窗口回调
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of back is handled. onBack runs on the GL thread, and returning
        // true consumes this event. Repeats and key-up go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // 物理返回键
            MainStatic.RunInGL(new Runnable() {
                @Override
                public void run() {
                    MainStatic.onBack();
                }
            });
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainStatic.Log("AppActivity onCreate");
        // 调用MiCommplatform SDK的统计接口
        MiCommplatform.getInstance().onMainActivityCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainStatic.Log("AppActivity onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 调用MiCommplatform SDK的统计接口
        MiCommplatform.getInstance().onMainActivityDestory();
        MainStatic.Log("AppActivity onDestroy");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MainStatic.Log("AppActivity onRestart");
    }

    @Override
    public void onStop() {
        super.onStop();
        MainStatic.Log("AppActivity onStop");
    }
}
