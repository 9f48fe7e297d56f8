/*
 * Generic callback for a loaded resource, or a failure code and message.
 */
package com.valnezo.sdk.resource;

/**
 * Told a loaded resource, or why it could not be loaded.
 */
public interface ResourceCallback<T> {
    void onResult(T result);

    void onFailure(int code, String message);
}
