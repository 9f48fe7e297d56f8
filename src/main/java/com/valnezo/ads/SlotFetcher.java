/*
 * Runs one load across all slots of an ad space and reports the highest-ranked success, or a
 * failure. Every step is posted to the main handler, so pendingCount and the best-so-far fields
 * change only on that thread. fetchSlot increments pendingCount once per request sent, and each
 * callback decrements it once, by either path. When it reaches zero, the listener gets a single
 * result. Each instance keeps its state and is meant for one fetch.
 */
package com.valnezo.ads;

import android.util.Log;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;

import java.util.HashMap;

class SlotFetcher {
    private final LoadListener listener;
    private int pendingCount = 0;
    private ImageSource bestSlot = null;
    private DecodedFrame bestProvider = null;

    SlotFetcher(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback counts as one outstanding request until onResult or finishOne consumes it.
     */
    private SlotCallback createCallback(ImageSource slot) {
        pendingCount++;
        return new SlotCallback(slot);
    }

    private void postFinish() {
        // finishOne runs on the main handler, so a provider calling back on any thread never
        // touches the counters directly.
        ExecutorUtils.mainHandler.post(SlotFetcher.this::finishOne);
    }

    public class SlotCallback implements AdProvider.Listener {
        private ImageSource slot;

        private SlotCallback(ImageSource slot) {
            this.slot = slot;
        }

        @Override
        public void onAdParsed(DecodedFrame data) {
            postResult(slot, data);
        }

        @Override
        public void onFailure(int code, String message) {
            Log.i("Valnezo", "GAI fetching data failed: " + code + " " + message);
            postFinish();
        }
    }

    private void postResult(ImageSource slot, DecodedFrame data) {
        // Because fetchSlot itself runs on the main handler, results posted during its loop run
        // only after every request has been counted. This keeps pendingCount from reaching zero
        // early.
        ExecutorUtils.mainHandler.post(() -> onResult(data, slot));
    }

    private void onResult(DecodedFrame provider, ImageSource slot) {
        if (provider != null) {
            // A strictly higher rank is needed to replace the current best, so for equal ranks the
            // first to arrive wins. With successes ranked 3 then 5, rank 5 is delivered.
            if (bestSlot == null || slot.rank > bestSlot.rank) {
                bestSlot = slot;
                bestProvider = provider;
            }
        }

        pendingCount--;
        finishIfDone();
    }

    private void finishIfDone() {
        if (pendingCount == 0) {
            if (bestProvider != null && bestSlot != null) {
                listener.onFrameDecoded(bestProvider, bestSlot);
            } else {
                listener.onFailure(404, "GAI not found");
            }
        }
    }

    /**
     * The highest-ranked slot alone decides the timing gate for the whole space. Then every slot
     * whose platform has a provider is requested in parallel.
     */
    private void fetchSlot(AdSpace space) {
        boolean hasTry = false;
        ImageSource mainSlot = null;
        HashMap<ImageSource.Platform, ImageSource> slots = space.slots;
        if (slots == null) {
            listener.onFailure(404, "GAI it has no definition.");
            return;
        }

        for (ImageSource slot : slots.values()) {
            if (slot != null) {
                if (mainSlot == null || mainSlot.rank < slot.rank)
                    mainSlot = slot;
            }
        }

        if (mainSlot == null) {
            listener.onFailure(404, "GAI it has no definition.");
            return;
        }
        HashMap<ImageSource.Platform, Long> map = AdManager.openTimes.get(space.key);
        long prevTime = 0;
        Long times = null;
        if (map != null) {
            times = map.get(mainSlot.platform);
        }
        if (times != null)
            prevTime = times;

        // prevTime is 0 when nothing was recorded. With prevTime 1000, delay 5000 and a current
        // time of 4000, 6000 > 4000, so the load is refused with 400.
        if (prevTime + mainSlot.delay > System.currentTimeMillis()) {  // if is not time.
            listener.onFailure(400, "GAI it is not time.");
            return;
        }

        for (ImageSource slot : slots.values()) {
            if (slot != null) {
                AdProvider provider = AdManager.providers.get(slot.platform);
                if (provider != null) {
                    hasTry = true;
                    provider.requestAd(slot, createCallback(slot));
                }
            }
        }

        // Here no callbacks were created, so pendingCount stays 0 and this failure is the only
        // result.
        if (!hasTry) {   // Platform is not registered.
            listener.onFailure(404, "GAI it has no definition.");
        }

    }

    private void finishOne() {
        pendingCount--;
        finishIfDone();
    }

    /**
     * Deferring to the main handler makes the fetch and all its callbacks run on one thread.
     */
    public void fetch(AdSpace definition) {
        ExecutorUtils.mainHandler.post(() -> fetchSlot(definition));
    }
}
