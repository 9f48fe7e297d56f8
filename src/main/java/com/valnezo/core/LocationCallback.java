/*
 * Callback for a location request: success carries no data, while failure carries a code and
 * message.
 */
package com.valnezo.core;

public interface LocationCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
