/*
 * Runnable that sets the hot words on the search view of the GifSearchLayout the callback refers
 * to, and does nothing when that reference yields null.
 */
package com.valnezo.sdk.e.popup;

import java.util.List;

/**
 * Shows the hot search words in the panel, if it is still open.
 */
class ResultTask implements Runnable {
    final GifSearchLayout.GifResultCallback callback;
    final List<String> results;

    ResultTask(GifSearchLayout.GifResultCallback callback, List<String> results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        GifSearchLayout layout = callback.getValue().get();
        if (layout != null) {
            layout.searchView.setHotKeywords(results);
        }
    }
}
