/*
 * Receives either an auth token or a failure code with its message.
 */
package com.valnezo.core.service.http;

public interface AuthCallback {
    void onSuccess(AuthToken token);

    void onFailure(int code, String message);
}
