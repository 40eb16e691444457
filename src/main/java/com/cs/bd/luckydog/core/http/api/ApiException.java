package com.cs.bd.luckydog.core.http.api;

/**
 * The Lucky Dog server answered with an error code. 10001: the event asked for is not configured
 * (any more).
 */
public class ApiException extends Exception {
    public final int mErr;

    public ApiException(int err, String msg) {
        super("Lucky Dog server error " + err + ": " + msg);
        mErr = err;
    }
}
