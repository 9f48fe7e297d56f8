/*
 * Gets the answer of a collection check as a flag, or a failure as a code and message.
 */
package com.valnezo.store.visible.callback;

/**
 * Told whether an item is in the user's collection.
 */
public interface CollectionExistsCallback {
    void onSuccess(boolean exists);

    void onFailure(int code, String message);
}
