package com.qiyukf.unicorn;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.config.ImageLoader;
import com.qiyukf.unicorn.config.UnicornConfig;
import com.qiyukf.unicorn.config2.RemoteSync;
import com.qiyukf.unicorn.sender.SessionManager;
import com.qiyukf.unicorn.util.MainThread;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.runtime.RuntimeCore;
import im.service.ServiceLocator;
import im.service.msg.MsgService;
import im.service.msg.MsgServiceImpl;
import im.service.msg.MsgServiceObserver;
import im.storage.MessageStore;

/**
 * The SDK core, one per process: holds the context and the init arguments, brings up the IM
 * services and the session managers, and starts the link and the login. It is ready once the
 * login succeeded.
 */
public final class UnicornCore {
    private static UnicornCore instance;

    private final Context context;
    private final String appKey;
    private final UnicornConfig config;
    private final ImageLoader imageLoader;
    private final SessionStateManager sessionStateManager = new SessionStateManager();
    private final List<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();
    private SessionManager sessionManager;
    private LoginInfo loginInfo;
    private boolean ready;

    private UnicornCore(Context context, String appKey, UnicornConfig config, ImageLoader imageLoader) {
        this.context = context;
        this.appKey = appKey;
        this.config = config == null ? UnicornConfig.DEFAULT : config;
        this.imageLoader = imageLoader;
    }

    /**
     * A second init in the same application keeps the running core.
     */
    static UnicornCore create(Context context, String appKey, UnicornConfig config, ImageLoader imageLoader) {
        if (instance != null && instance.context == context.getApplicationContext()) {
            return instance;
        }
        instance = new UnicornCore(context.getApplicationContext(), appKey, config, imageLoader);
        instance.start();
        return instance;
    }

    /**
     * The IM services come first: the session manager registers its parser and observers with
     * them. The account is made once and kept in the preferences.
     */
    private void start() {
        MessageStore.open(context);
        MsgServiceImpl msgService = new MsgServiceImpl();
        ServiceLocator.register(MsgService.class, msgService);
        ServiceLocator.register(MsgServiceObserver.class, msgService);
        sessionManager = new SessionManager(context);
        String account = SessionPrefs.getImAccount();
        if (TextUtils.isEmpty(account)) {
            account = UUID.randomUUID().toString().replace("-", "");
            SessionPrefs.setImAccount(account);
        }
        loginInfo = new LoginInfo(account, appKey);
        RuntimeCore.getInstance().start(context);
        RuntimeCore.getInstance().login(loginInfo);
    }

    public static UnicornCore getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static UnicornConfig getConfig() {
        return instance.config;
    }

    public static ImageLoader getImageLoader() {
        return instance.imageLoader;
    }

    public static SessionStateManager getSessionStateManager() {
        return instance.sessionStateManager;
    }

    public static LoginInfo getLoginInfo() {
        return instance == null ? null : instance.loginInfo;
    }

    public final SessionManager getSessionManager() {
        return sessionManager;
    }

    public final SessionManager.SessionListener getSessionListener() {
        return sessionManager.getListener();
    }

    public static boolean isReady() {
        return instance != null && instance.ready;
    }

    /**
     * Called by the link when the login succeeded. On the main thread, the last session is synced, the
     * status goes online and waiting listeners hear of it.
     */
    public static void onLogin() {
        instance.ready = true;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                RemoteSync.syncSession();
                RemoteSync.updateStatus(true);
                for (ReadyListener listener : instance.readyListeners) {
                    listener.onReady();
                }
            }
        });
    }

    public static void addReadyListener(ReadyListener listener) {
        instance.readyListeners.add(listener);
    }

    public static void removeReadyListener(ReadyListener listener) {
        instance.readyListeners.remove(listener);
    }

    public interface ReadyListener {
        void onReady();
    }
}
