/*
 * Failures carry a numeric code, such as 400 or 404, and a message.
 */
package com.valnezo.sdk.visible;

/**
 * Told whether an operation of the SDK (loading an image, a collection change) succeeded.
 */
public interface DTOutcomeListener {
    void onSuccess();

    void onFailure(int code, String message);
}
