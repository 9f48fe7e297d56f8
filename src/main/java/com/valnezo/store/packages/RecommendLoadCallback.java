/*
 * Turns the loaded recommendation categories into cache state on a worker thread. It records an
 * expiry, keeps the recommend category in memory and in preferences, and passes that category to
 * the caller with the guids of the preload category's packages. Failures go straight to the
 * caller.
 */
package com.valnezo.store.packages;

import android.content.SharedPreferences;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.model.emoji.EmojiPackageData;
import com.valnezo.store.remote.DataCallback;

import java.util.HashMap;

class RecommendLoadCallback
    implements DataCallback<HashMap<String, EmojiCategory>>
{

    final RecommendCache.RecommendCallback callback;
    final RecommendCache recommendCache;

    RecommendLoadCallback(RecommendCache recommendcache, RecommendCache.RecommendCallback recommendcallback)
    {
        recommendCache = recommendcache;
        callback = recommendcallback;
    }

    /**
     * maxAge is the cache duration in seconds. The expiry is stored in milliseconds.
     */
    private void handleResult(HashMap categories, long maxAge, RecommendCache.RecommendCallback recommendcallback)
    {
        if (categories != null)
        {
            // The in-memory expiry uses the same cap as the stored one. For example, maxAge 3600
            // gives now plus 3,600,000 ms, while 700000 exceeds 604800 and gives now plus
            // 86,400,000 ms. The expiry is set even when no recommend category came back.
            recommendCache.expireTime = System.currentTimeMillis() + (maxAge > 604800L ? 86400L : maxAge) * 1000L;
            recommendCache.recommendPackages = (EmojiCategory)categories.get("recommend");
            if (recommendCache.recommendPackages != null)
            {
                // Only a present recommend category is written; otherwise the saved copy and its
                // saved expiry stay as they were.
                SharedPreferences.Editor editor = recommendCache.preferenceStore.getEditor();
                editor.putString("recommend_packages", recommendCache.recommendPackages.toJson().toString());
                // durations longer than a week are capped to one day
                long expireSeconds = maxAge > 604800L ? 86400L : maxAge;
                editor.putLong("recommend_and_preload_category_expiretime", System.currentTimeMillis() + expireSeconds * 1000L);
                editor.apply();
            }
            EmojiCategory preloads = (EmojiCategory)categories.get("preloads");
            if (preloads != null)
            {
                EmojiPackageData[] items = preloads.emoticionPackages;
                if (items != null)
                {
                    int length = items.length;
                    // One guid per preload package, in the same order; the array is built only
                    // when the preload category has a package array.
                    String[] ids = new String[length];
                    for (int j = 0; j < length; j++)
                    {
                        ids[j] = preloads.emoticionPackages[j].guid;
                    }
                    recommendcallback.onSuccess(recommendCache.recommendPackages, ids);
                    return;
                }
            }
            recommendcallback.onSuccess(recommendCache.recommendPackages, null);
        } else
        {
            // A null category map still reports success, with both values null.
            recommendcallback.onSuccess(null, null);
        }
    }

    @Override
    public void onSuccess(final HashMap<String, EmojiCategory> categories, final long maxAge)
    {
        final RecommendCache.RecommendCallback recommendcallback = callback;
        ExecutorUtils.workerHandler.post(new Runnable() {

            @Override
            public void run()
            {
                handleResult(categories, maxAge, recommendcallback);
            }
        });
    }

    @Override
    public void onFailure(int code, String message)
    {
        // Unlike onSuccess, this runs on the thread that delivered the failure.
        callback.onFailure(code, message);
    }
}
