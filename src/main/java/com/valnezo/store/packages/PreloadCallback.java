/*
 * Receives the result of an emoji promotion fetch. Successes are merged into the shared package
 * cache and reported on the main thread, and failures are handed to a retry task after a delay.
 */
package com.valnezo.store.packages;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.service.ItemLinkCallback;
import com.valnezo.core.thread.ExecutorUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

final class PreloadCallback
    implements ItemLinkCallback
{

    final WeakReference listenerRef;
    final int timeoutMs;
    final HashSet pendingPackages;

    PreloadCallback(WeakReference weakreference, int i, HashSet hashset)
    {
        listenerRef = weakreference;
        timeoutMs = i;
        pendingPackages = hashset;
    }

    @Override
    public void onSuccess(Map<String, ItemLink> map)
    {
        EmojiPackageCache.cache.putAll(map);
        ExecutorUtils.mainHandler.post(new PreloadSuccessTask(this));
    }

    @Override
    public void onFailure(int i, String s)
    {
        // The delay is the timeoutMs given at construction, which is 3000 ms when the fetch comes
        // from preloadPackages.
        ExecutorUtils.mainHandler.postDelayed(new PreloadRetryTask(this, i, s), timeoutMs);
    }
}
