/*
 * Initialises the Mi SDK once per process with the app id and key, before any activity is created.
 * It records in a static flag when the SDK's splash has ended, so SplashActivity can poll it.
 */
package com.valtavik.lex;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyApplication extends Application {
    // 小米SDK闪屏是否已结束，由SplashActivity检测
    public static boolean miSplashEnd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");// 游戏中心app id
        appInfo.setAppKey("YOUR_MI_APP_KEY");//app key
        /**
         * SDK初始化
         * 参数一，context对象
         * 参数二，MiAppInfo对象，appid和appkey通过这个参数传入
         * 参数三，SDK初始化完成后的回调接口
         */
        MiCommplatform.Init(
                this,
                appInfo,
                new OnInitProcessListener() {
                    @Override
                    public void onMiSplashEnd() {
                        miSplashEnd = true;
                    }
                    @Override
                    public void finishInitProcess(
                            List<String> permissions, int errorCode) {
                    }
                }
        );
    }
}
