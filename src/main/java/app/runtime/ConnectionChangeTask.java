/*
 * Runnable that hands one captured connection status code to the runtime's session manager.
 */
package app.runtime;

import app.im.base.log.AppLog;

final class ConnectionChangeTask implements Runnable {
    final RuntimeCore runtime;
    final int status;

    ConnectionChangeTask(RuntimeCore sdkRuntime, int connectionStateCode) {
        this.runtime = sdkRuntime;
        this.status = connectionStateCode;
    }

    @Override
    public final void run() {
        // Any failure from the session manager is logged and swallowed, so nothing propagates out
        // of run.
        try {
            this.runtime.sessionManager.handleConnectionChange(this.status);
        } catch (Throwable th) {
            AppLog.info("core", "handle connection change error");
        }
    }
}
