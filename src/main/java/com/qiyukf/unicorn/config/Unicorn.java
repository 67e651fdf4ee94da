/*
 * Static entry point: init stores the SDK core from SdkManager.create in a static field, and
 * startServiceChat opens the chat screen only once that field is set. init must run first;
 * otherwise a chat request only writes a log line.
 */
package com.qiyukf.unicorn.config;

import android.content.Context;
import android.support.annotation.NonNull;

import app.im.base.log.AppLog;
import lib.sdk.core.SdkState;

import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.util.MainThread;

public class Unicorn {

    private static UnicornCore sdkInstance;

    /**
     * 初始化方法
     *
     * @param context     上下文
     * @param appKey      应用标识
     * @param option      初始化配置
     * @param imageLoader 图片加载器
     * @return 不在主进程时返回 true，否则返回 SDK 对象是否创建成功
     */
    public static boolean init(Context context, String appKey, final UnicornConfig option, @NonNull final ImageLoader imageLoader) {
        sdkInstance = SdkManager.create(context, appKey, option, imageLoader);
        // Outside the main process the result is true whatever create returned; in the main
        // process it reports whether create returned a non-null core.
        return !SdkState.isMainProcess() || sdkInstance != null;
    }

    /**
     * 已废弃，始终返回 true
     */
    @Deprecated
    public static boolean isAvailable() {
        return true;
    }

    /**
     * 启动会话页面，SDK 未初始化时只输出日志
     *
     * @param context     对应的上下文对象
     * @param info        会话属性
     */
    public static void startServiceChat(final Context context, final String title, final ConsultSession info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs on the main thread, not when startServiceChat
                // is called.
                if (sdkInstance != null) {
                    ServiceMessageActivity.start(context, title, info);
                    return;
                }
                AppLog.info("HELPDESK", "HELPDESK is not init, please init first.");
            }
        });
    }
}
