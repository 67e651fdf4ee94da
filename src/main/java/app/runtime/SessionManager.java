package app.runtime;

import android.content.Context;

import app.im.base.log.AppLog;
import com.qiyukf.nimlib.parcel.LoginRecord;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.util.MainThread;

import im.service.ServiceLocator;

import lib.sdk.core.auth.LoginConfig;

/**
 * The login and link state of the core. The chat server is the "host:port" the system property
 * chat.server names (default localhost:2002). A core started again logs in again with the last
 * login unless reset dropped it; a broken link logs in again 5 s later. It is the AuthService the
 * chat tells its session mode.
 */
public final class SessionManager implements AuthService {
    public static final int UNLOGIN = 0;
    public static final int CONNECTING = 1;
    public static final int LOGINING = 2;
    public static final int LOGINED = 3;
    public static final int NET_BROKEN = 4;
    public static final int PWD_ERROR = 5;

    private static volatile int status = UNLOGIN;
    private static volatile int sessionMode;

    private ListenerHub hub;
    private LoginRecord record;

    public static int getStatus() {
        return status;
    }

    public static int getSessionMode() {
        return sessionMode;
    }

    @Override
    public final void setSessionMode(int mode) {
        sessionMode = mode;
    }

    final void startup(Context context, ListenerHub hub) {
        this.hub = hub;
        ServiceLocator.register(AuthService.class, this);
        if (record != null) {
            hub.login(record);
        }
    }

    final void login(LoginInfo loginInfo) {
        record = new LoginRecord(new LoginConfig(System.getProperty("chat.server", "localhost:2002")), 0, loginInfo);
        hub.login(record);
    }

    final void handleConnectionChange(int status) {
        updateStatus(status);
        if (status == NET_BROKEN) {
            // The link tries again after 5 s, as long as the core runs and the login stands.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RuntimeCore.getInstance().refresh();
                }
            }, 5000L);
        }
        if (status == LOGINED && UnicornCore.getInstance() != null) {
            UnicornCore.onLogin();
        }
    }

    final void prepareShutdown(boolean restart) {
        if (!restart) {
            record = null;
        }
    }

    final void shutdown() {
        updateStatus(UNLOGIN);
    }

    final void reset(int reason, int code) {
        AppLog.info("core", "reset " + reason + "/" + code);
        record = null;
    }

    final void updateStatus(int status) {
        AppLog.info("core", "status " + status);
        SessionManager.status = status;
    }
}
