package lib.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Which process the SDK runs in; the SDK manager hands it the context first.
 */
public final class SdkState {
    private static Context context;

    public static void init(Context context) {
        SdkState.context = context.getApplicationContext();
    }

    /**
     * True unless this process is known to run under a name other than the package's.
     */
    public static boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
