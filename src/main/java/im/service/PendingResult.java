package im.service;

import com.qiyukf.unicorn.util.MainThread;

/**
 * Result of a request still in flight. The callback runs once on the main thread, also when it is
 * set after the result arrived.
 */
public class PendingResult<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    public final synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    public final synchronized void setResult(int code, T result, Throwable exception) {
        if (done) {
            return;
        }
        this.done = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        deliver();
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        if (cb == null) {
            return;
        }
        callback = null;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(code, result, exception);
            }
        });
    }
}
