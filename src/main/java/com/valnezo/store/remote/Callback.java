/*
 * onSuccess passes the data to handleResponse by default, and handleResponse does nothing unless
 * it is overridden; only onFailure must be written.
 */
package com.valnezo.store.remote;

/**
 * Told the body of a store request, or why it failed.
 */
public interface Callback<T> {
    default void onSuccess(T data) {
        handleResponse(data);
    }

    default void handleResponse(T data) {
    }

    void onFailure(int code, String message);
}
