/*
 * Generic callback receiving either a result or a failure code and message.
 */
package com.valnezo.sdk.callback;

/**
 * Told a result, or why there is none.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
