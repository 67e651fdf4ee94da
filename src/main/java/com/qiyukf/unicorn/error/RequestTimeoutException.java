/*
 * Checked exception for a timed-out request whose message and code both carry 408.
 */
package com.qiyukf.unicorn.error;

public final class RequestTimeoutException extends Exception {
    private int code;

    public RequestTimeoutException(String errorMessage, Throwable cause) {
        super(errorMessage + " code is: 408", cause);
        code = 408;
    }

    public final int getCode() {
        return code;
    }
}
