package im.service;

/**
 * Result of a request. A failure without a result comes through onFailed, which by default reports
 * the code to onResult.
 */
public abstract class RequestCallback<T> {

    public void onResult(int code, T result, Throwable exception) {
    }

    public void onFailed(int code) {
        onResult(code, null, null);
    }
}
