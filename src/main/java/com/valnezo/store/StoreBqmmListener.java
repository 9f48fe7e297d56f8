/*
 * Lets a StoreManager stand as the sticker SDK's BqmmEventListener, keeping the store it was built
 * for.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.core.BqmmEventListener;

/**
 * The store as the sticker SDK's event listener.
 */
final class StoreBqmmListener implements BqmmEventListener {
    final StoreManager store;

    StoreBqmmListener(StoreManager store) {
        this.store = store;
    }
}
