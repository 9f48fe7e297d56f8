/*
 * Turns a recommend result into a call to a PackagesCallback and registers the caller's listener
 * with the manager, posting both outcomes to mainHandler. With package ids, it filters them and
 * goes through fetchMissingPackages and PackageMapCallback. With no ids, it reports the current
 * order. On failure, it reports the order with a null category.
 */
package com.valnezo.store.packages;

import android.os.Handler;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.store.model.emoji.EmojiCategory;

import java.util.ArrayList;

class RecommendLoadCallback2 implements RecommendCache.RecommendCallback {
    final EmojiPackageManager manager;
    final EmojiPackageManager.PackagesCallback callback;
    final EmojiPackageManager.PackageListener listener;

    RecommendLoadCallback2(EmojiPackageManager manager, EmojiPackageManager.PackagesCallback callback, EmojiPackageManager.PackageListener listener) {
        this.manager = manager;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onSuccess(EmojiCategory recommendCategory, String[] source) {
        Handler h = ExecutorUtils.mainHandler;
        EmojiPackageManager.PackagesCallback callback = this.callback;
        EmojiPackageManager.PackageListener listener = this.listener;
        RecommendLoadCallback2 self = this;
        h.post(() -> self.deliverRecommend(source, callback, recommendCategory, listener));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Handler h = ExecutorUtils.mainHandler;
        EmojiPackageManager.PackagesCallback callback = this.callback;
        EmojiPackageManager.PackageListener listener = this.listener;
        RecommendLoadCallback2 self = this;
        h.post(() -> self.deliverShowing(callback, listener));
    }

    /**
     * Null entries and ids already shown or deleted are dropped: source [a,null,b,c] with b shown
     * and c deleted gives toLoad [a]. fetchMissingPackages is called even when toLoad is empty and
     * then answers at once with the known map.
     */
    private void deliverRecommend(String[] source, EmojiPackageManager.PackagesCallback callback, EmojiCategory recommendCategory, EmojiPackageManager.PackageListener listener) {
        if (source != null) {
            ArrayList<String> toLoad = new ArrayList<>();
            for (String recommendable : source) {
                if (recommendable == null) {
                    continue;
                }
                if (!manager.deletedPackageIds.contains(recommendable) && !manager.showingPackageIds.contains(recommendable)) {
                    toLoad.add(recommendable);
                }
            }
            manager.fetchMissingPackages(
                    toLoad,
                    new PackageMapCallback(
                            this,
                            toLoad,
                            callback,
                            recommendCategory,
                            listener
                    )
            );
        } else {
            callback.onGot(recommendCategory, manager.showingPackageIds);
            manager.addListener(listener);
        }
    }

    /**
     * A failure still answers the caller, with a null category and the live order.
     */
    private void deliverShowing(EmojiPackageManager.PackagesCallback callback, EmojiPackageManager.PackageListener listener) {
        callback.onGot(null, manager.showingPackageIds);
        manager.addListener(listener);
    }
}
