/*
 * Callback told either that a request succeeded, or its failure code and message.
 */
package com.valnezo.core;

public interface RequestCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
