/*
 * Turns the map result of fetchMissingPackages into a list of models in the order of the id list
 * given at construction, handing the work off through ExecutorUtils.execute. Failures are
 * forwarded through the same executor.
 */
package com.valnezo.store.packages;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.ArrayList;
import java.util.HashMap;

class MappedListCallback implements ResourceCallback<HashMap<String, EmojiPackageModel>> {
    final EmojiPackageManager manager;
    final ArrayList packageIds;
    final ResourceCallback callback;

    MappedListCallback(EmojiPackageManager manager, ArrayList packageIds, ResourceCallback callback) {
        this.manager = manager;
        this.packageIds = packageIds;
        this.callback = callback;
    }

    @Override
    public void onResult(HashMap<String, EmojiPackageModel> result) {
        ArrayList packageIds = this.packageIds;
        ResourceCallback callback = this.callback;
        ExecutorUtils.execute(() -> resolveList(packageIds, result, callback));
    }

    /**
     * Each slot matches the id at the same index. An id the fetch did not return leaves null in
     * its slot rather than being dropped, so ids [a,b] with only a loaded give [modelA, null].
     */
    private static void resolveList(ArrayList packageIds, HashMap<String, EmojiPackageModel> result, ResourceCallback callback) {
        ArrayList<EmojiPackageModel> list = new ArrayList<>(packageIds.size());
        for (String id : (ArrayList<String>) packageIds) {
            list.add(result.get(id));
        }
        callback.onResult(list);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ResourceCallback callback = this.callback;
        ExecutorUtils.execute(() -> failCallback(callback, errorCode, errorMessage));
    }

    private static void failCallback(ResourceCallback callback, int errorCode, String errorMessage) {
        callback.onFailure(errorCode, errorMessage);
    }
}
