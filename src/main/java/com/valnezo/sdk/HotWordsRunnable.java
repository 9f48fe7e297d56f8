/*
 * Delivers a list of hot words to the adapter owner's onResults when run, as a Runnable that can
 * be posted to another thread.
 */
package com.valnezo.sdk;

import java.util.List;

final class HotWordsRunnable implements Runnable {
    final ApiListenerAdapter adapter;
    final List<String> hots;

    HotWordsRunnable(ApiListenerAdapter adapter, List<String> hots) {
        this.adapter = adapter;
        this.hots = hots;
    }

    @Override
    public void run() {
        adapter.owner.onResults(hots);
    }
}
