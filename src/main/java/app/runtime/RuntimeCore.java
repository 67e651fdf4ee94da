/*
 * Drives the messaging runtime through the states stopped, starting, running and stopping, using
 * compare-and-set so only one caller moves it each step. While running, incoming parcels go to the
 * listener hub and outgoing messages are flagged and sent through it. The hub reports connection
 * changes, which run as tasks on the worker queue, and responses, which go to the event sender.
 * Shutdown and restart happen on the main thread after the session manager is prepared or reset.
 */
package app.runtime;

import android.content.Context;

import app.im.base.log.AppLog;
import app.im.base.thread.WorkerQueue;
import app.im.link.protocol.MessageFlags;
import app.im.link.protocol.dispatch.EventSender;
import protocol.message.Message;
import protocol.response.Response;

import com.qiyukf.nimlib.parcel.ChunkedParcel;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.robot.RobotManager;
import com.qiyukf.unicorn.util.MainThread;

import java.util.concurrent.atomic.AtomicInteger;

public final class RuntimeCore {
    private static RuntimeCore instance = new RuntimeCore();

    // 1 = stopped, 2 = starting, 3 = running, 4 = stopping
    private AtomicInteger state = new AtomicInteger(1);

    private Context context;

    SessionManager sessionManager = new SessionManager();

    /**
     * The callback touches worker and eventSender only when invoked, so it can be built before
     * those fields are initialized.
     */
    private ListenerHub listenerHub = new ListenerHub(new ListenerHub.Callback() {
        @Override
        public final void onConnectionChanged(int status) {
            RuntimeCore.this.worker.execute(new ConnectionChangeTask(RuntimeCore.this, status));
        }

        @Override
        public final void onResponse(Response.ResponseFactory response) {
            RuntimeCore.this.eventSender.post(response);
        }
    });

    private WorkerQueue worker = new WorkerQueue("Response", WorkerQueue.DEFAULT_OPTIONS, false);

    /**
     * This must stay after the worker field; otherwise the sender is built with a null queue.
     */
    private EventSender eventSender = new EventSender(true, this.worker, null);

    private RuntimeCore() {
    }

    private boolean isRunning() {
        return this.state.get() == 3;
    }

    public static RuntimeCore getInstance() {
        return instance;
    }

    public final void dispatch(Response.ResponseFactory response) {
        this.eventSender.post(response);
    }

    public final void login(LoginInfo loginInfo) {
        if (isRunning()) {
            this.sessionManager.login(loginInfo);
        }
    }

    public final void onReceive(ChunkedParcel parcel) {
        if (isRunning()) {
            this.listenerHub.handleParcel(parcel);
        }
    }

    /**
     * The session manager is told first, and the actual shutdown runs on the main thread 100 ms
     * later.
     */
    private void scheduleRestart(final boolean restart) {
        this.sessionManager.prepareShutdown(restart);
        MainThread.get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                restart(restart);
            }
        }, 100L);
    }

    // Shuts the running core down and, if asked, starts it again with the last context.
    private void restart(boolean startAgain) {
        try {
            // Only a running core is shut down; if the core is in any other state, this block is
            // skipped and only a start may follow.
            if (this.state.compareAndSet(3, 4)) {
                AppLog.info("core", "shutdown");
                this.listenerHub.shutdown();
                this.sessionManager.shutdown();
                this.worker.shutdown();
                this.state.compareAndSet(4, 1);
            }
            if (startAgain) {
                // Uses the context from the previous start; start does nothing unless the state is
                // stopped.
                start(this.context);
            }
        } catch (Throwable th) {
            AppLog.error("core", "restart error", th);
        }
    }

    public final void reset(int reason, int code) {
        this.sessionManager.reset(reason, code);
        RobotManager.getInstance().refresh();
        // Unlike stop, the restart is posted without delay, after the session is reset.
        MainThread.get().post(new Runnable() {
            @Override
            public final void run() {
                restart(true);
            }
        });
    }

    public final void sendMessage(Message request) {
        // Outside the running state the message is dropped without notice.
        if (isRunning()) {
            request.getFrame().setFlags(MessageFlags.create(true));
            this.listenerHub.send(request);
        }
    }

    public final void stop() {
        // Despite its name, this shuts the core down and then starts it again; stopQuietly is the
        // variant that stays stopped.
        scheduleRestart(true);
        RobotManager.getInstance().refresh();
    }

    public final void stopQuietly() {
        scheduleRestart(false);
    }

    public final void refresh() {
        if (this.state.get() == 3) {
            this.listenerHub.checkConnection();
        }
    }

    public final void updateStatus(int status) {
        this.sessionManager.updateStatus(status);
    }

    public final void start(Context context) {

        // A repeated or concurrent start finds the state no longer stopped and returns.
        if (!this.state.compareAndSet(1, 2)) {
            return;
        }

        AppLog.info("core", "startup");

        this.context = context;
        this.worker.start();
        this.sessionManager.startup(context, this.listenerHub);
        // The state becomes running only after the worker and the session manager are started.
        this.state.compareAndSet(2, 3);

    }
}
