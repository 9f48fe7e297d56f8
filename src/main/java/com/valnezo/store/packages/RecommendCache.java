/*
 * Holds the recommend category, restoring it and its expiry time from a PreferenceStore file, and
 * serves it to a RecommendCallback on mainHandler. While a category is held and the current time
 * is not past the expiry, the cached value is returned. Otherwise CategoryApi is queried through a
 * RecommendLoadCallback, which receives this cache.
 */
package com.valnezo.store.packages;

import android.content.Context;

import com.valnezo.core.callback.EventPayload;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.util.JsonObjectReader;
import com.valnezo.util.PreferenceStore;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.remote.AuthRequestHandler;
import com.valnezo.store.api.CategoryApi;

class RecommendCache {
    final PreferenceStore preferenceStore;
    EmojiCategory recommendPackages;
    long expireTime;

    RecommendCache(Context context) {
        preferenceStore = new PreferenceStore("recommend_and_preload_category_file", context);
        recommendPackages = JsonObjectReader.parseObject(
                preferenceStore.getString2(
                        RecommendKey.RECOMMEND_PACKAGES,
                        null
                ),
                EmojiCategory.objectParser
        );
        expireTime = preferenceStore.getLong2(RecommendKey.RECOMMEND_PACKAGES_EXPIRE_TIME, -1L);
    }

    void requestRecommend(RecommendCallback callback) {
        RecommendCache self = this;
        ExecutorUtils.mainHandler.post(() -> self.loadRecommendCached(callback));
    }

    private void loadRecommendCached(RecommendCallback callback) {
        // A missing category or a missing expiry, read as -1, forces a server load. A cache hit
        // passes null ids, so RecommendLoadCallback2 reports the order unchanged and loads no
        // packages.
        if (recommendPackages == null || System.currentTimeMillis() > expireTime) {
            RecommendCache self = this;
            StoreManager.notifyCollectionOutcomeStatic(handler -> self.fetchRecommendFromServer(callback, handler));
        } else {
            callback.onSuccess(recommendPackages, null);
        }
    }

    private void fetchRecommendFromServer(RecommendCallback callback, AuthRequestHandler handler) {
        CategoryApi.fetchCategories(
                handler,
                new RecommendLoadCallback(
                        this,
                        callback
                )
        );
    }

    /**
     * Keys inside the recommend_and_preload_category_file store; each string is the stored key
     * name.
     */
    private enum RecommendKey implements PreferenceStore.PrefKey {
        RECOMMEND_PACKAGES("recommend_packages"),
        RECOMMEND_PACKAGES_EXPIRE_TIME("recommend_and_preload_category_expiretime");
        private final String key;

        RecommendKey(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * packageIds are the recommended package ids; null means there is none to load.
     */
    public interface RecommendCallback extends EventPayload {
        void onSuccess(EmojiCategory recommendPackages, String[] packageIds);
    }
}
