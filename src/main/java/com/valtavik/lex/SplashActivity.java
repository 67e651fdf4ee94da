/*
 * Shows its own splash screen and polls every 200 ms until the Mi SDK splash has ended. It then
 * waits two more seconds before starting AppActivity and finishing itself. Both steps are messages
 * on one Handler.
 */
package com.valtavik.lex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SplashActivity extends Activity {

    private static final int MSG_CHECK_MISPLASH = 1000;
    private static final int MSG_FINISH_MY_SPLASH = 2000;

    //检测的间隔时间
    private static final int CHECK_INTERVAL_MS = 200;
    //自己闪屏停留的时间
    private static final int SPLASH_TIME_MS = 2000;

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and its messages run on the UI thread.
     */
    private SplashHandler mHandler = new SplashHandler();
    private MyApplication application = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        application = (MyApplication) getApplication();
        mHandler.sendEmptyMessage(MSG_CHECK_MISPLASH);
    }

    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A null application also ends polling. For example, if the flag is first seen on
                // the check at 600 ms, AppActivity starts at about 2600 ms.
                case MSG_CHECK_MISPLASH:
                    //检测是否还可以继续显示自己
                    if (application == null || MyApplication.miSplashEnd) {
                        // 延迟结束自己的闪屏
                        mHandler.sendEmptyMessageDelayed(MSG_FINISH_MY_SPLASH, SPLASH_TIME_MS);
                        return;
                    }
                    //如果mi sdk闪屏还没结束，则持续发送延迟消息检测
                    sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
                    break;
                case MSG_FINISH_MY_SPLASH:
                    Intent intent = new Intent(SplashActivity.this,
                            AppActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }
}
