package com.valnezo.store.ui.callback;

/**
 * What the store's views tell the page they are on.
 */
public interface StoreCallback {
}
