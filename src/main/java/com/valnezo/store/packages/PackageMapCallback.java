/*
 * Finishes a recommend load once fetchMissingPackages has answered. It puts the recommended ids
 * that were neither deleted nor shown at the front of the manager's order, passes the order and
 * the recommend category to the PackagesCallback, and then registers the listener. Both outcomes
 * are posted to mainHandler, where broadcast handling also runs, and they differ in which ids they
 * insert and whether they save.
 */
package com.valnezo.store.packages;

import android.os.Handler;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PackageMapCallback implements ResourceCallback<HashMap<String, EmojiPackageModel>> {
    final RecommendLoadCallback2 owner;
    final ArrayList packageIds;
    final EmojiPackageManager.PackagesCallback callback;
    final EmojiCategory recommendData;
    final EmojiPackageManager.PackageListener listener;

    PackageMapCallback(RecommendLoadCallback2 owner, ArrayList packageIds, EmojiPackageManager.PackagesCallback callback, EmojiCategory recommendData, EmojiPackageManager.PackageListener listener) {
        this.owner = owner;
        this.packageIds = packageIds;
        this.callback = callback;
        this.recommendData = recommendData;
        this.listener = listener;
    }

    @Override
    public void onResult(HashMap<String, EmojiPackageModel> result) {
        Handler h = ExecutorUtils.mainHandler;
        ArrayList packageIds = this.packageIds;
        EmojiPackageManager.PackagesCallback callback = this.callback;
        EmojiCategory recommendData = this.recommendData;
        EmojiPackageManager.PackageListener listener = this.listener;
        PackageMapCallback self = this;
        h.post(() -> self.deliverMissing(
                packageIds,
                callback,
                recommendData,
                listener
        ));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Handler h = ExecutorUtils.mainHandler;
        ArrayList packageIds = this.packageIds;
        EmojiPackageManager.PackagesCallback callback = this.callback;
        EmojiCategory recommendData = this.recommendData;
        EmojiPackageManager.PackageListener listener = this.listener;
        PackageMapCallback self = this;
        h.post(() -> self.deliverMerged(
                packageIds,
                callback,
                recommendData,
                listener
        ));
    }

    /**
     * Runs after a failed fetch. Only recommended ids that already have a model are inserted,
     * front first in recommend order: ids [x,y,z] with only x and z loaded give [x,z] followed by
     * the old order. The order is not saved here, and the callback gets the live list.
     */
    private void deliverMerged(ArrayList packageIds, EmojiPackageManager.PackagesCallback callback, EmojiCategory recommendData, EmojiPackageManager.PackageListener listener) {
        int insertIndex = 0;
        Iterator recommendedId;
        for (recommendedId = packageIds.iterator(); recommendedId.hasNext(); ) {
            String recommended = (String) recommendedId.next();
            if (owner.manager.packagesById.containsKey(recommended) && !owner.manager.showingPackageIds.contains(recommended)) {
                owner.manager.showingPackageIds.add(insertIndex, recommended);
                ++insertIndex;
            }
        }
        callback.onGot(recommendData, owner.manager.showingPackageIds);
        owner.manager.addListener(listener);
    }

    /**
     * Runs after a successful fetch. Each id not yet shown is inserted at its own index i, which
     * keeps recommend order at the front: [x,y] before [a,b] gives [x,y,a,b]. Ids are inserted
     * whether or not a model came back, and the new order is saved.
     */
    private void deliverMissing(ArrayList packageIds, EmojiPackageManager.PackagesCallback callback, EmojiCategory recommendData, EmojiPackageManager.PackageListener listener) {
        for (int i = 0; i < packageIds.size(); ++i) {
            if (!owner.manager.showingPackageIds.contains(packageIds.get(i))) {
                owner.manager.showingPackageIds.add(i, (String) packageIds.get(i));
            }
        }
        owner.manager.saveShowingPackages();
        callback.onGot(recommendData, owner.manager.showingPackageIds);
        owner.manager.addListener(listener);
    }
}
