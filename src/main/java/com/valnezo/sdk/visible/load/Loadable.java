/*
 * getState reports LOADING, READY or FAILED for the view's current image.
 */
package com.valnezo.sdk.visible.load;

/**
 * A view that loads an image and tells how far it got.
 */
public interface Loadable {
    enum LoadState {
        LOADING,
        READY,
        FAILED
    }

    LoadState getState();
}
