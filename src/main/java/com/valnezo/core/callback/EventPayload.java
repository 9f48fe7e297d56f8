/*
 * Failure side of an event callback: a code and a message.
 */
package com.valnezo.core.callback;

public interface EventPayload {
    void onFailure(int code, String message);
}
