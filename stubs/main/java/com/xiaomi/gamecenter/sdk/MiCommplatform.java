/*
 * Stand-in for the Xiaomi game-center SDK (init splash, sign-in, billing, exit), not the SDK: its
 * splash ends at once, sign-in gives a local account, billing always answers unpaid (only a test's
 * own call to answerPaid makes it answer paid), and exit asks the user.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** pay codes: 0 paid; -18003 failed (unpaid) */
    static final int PAY_OK = 0;
    static final int PAY_FAILED = -18003;
    static final int EXIT = 10001;
    static final int STAY = 10002;

    private static MiCommplatform instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean paid;

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        instance = new MiCommplatform();
        Log.i(TAG, "init " + appInfo.getAppId());
        instance.main.post(() -> {
            listener.onMiSplashEnd();
            listener.finishInitProcess(new ArrayList<String>(), 0);
        });
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** Signs in the local account whose uid the system property mi.uid gives, with a fresh session. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = new MiAccountInfo(System.getProperty("mi.uid", "10001"), UUID.randomUUID().toString());
        main.post(() -> listener.finishLoginProcess(0, account));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        Log.i(TAG, "pay " + info.getCpOrderId() + " amount " + info.getAmount());
        final int code = paid ? PAY_OK : PAY_FAILED;
        main.post(() -> listener.finishPayProcess(code));
    }

    /** For a test's own call only: the next payments are answered paid. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (d, w) -> listener.onExit(EXIT))
                .setNegativeButton("取消", (d, w) -> listener.onExit(STAY))
                .setCancelable(false)
                .show();
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "main activity created");
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "main activity destroyed");
    }
}
