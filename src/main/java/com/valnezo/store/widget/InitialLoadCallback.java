/*
 * Handles the first fetch of favorite packages during controller setup. Packages that are found
 * are appended in favorite-id order, each with a saved position of 0. Then favoritesLoaded is set
 * and checkReady is asked to finish setup, which it does once the keyboard and tab data are ready
 * too. Both results and failures are handled on the background handler, where the controller's
 * other state changes also run.
 */
package com.valnezo.store.widget;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.HashMap;
import java.util.Iterator;

class InitialLoadCallback implements ResourceCallback<HashMap<String, EmojiPackageModel>> {
    final StorePanelController presenter;

    InitialLoadCallback(StorePanelController presenter) {
        this.presenter = presenter;
    }

    private void applyLoadedEntries(HashMap<String, EmojiPackageModel> map) {
        Iterator<String> iterator = presenter.favoriteIds.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            EmojiPackageModel model = (EmojiPackageModel) map.get(id);
            // Ids with no fetched package are skipped, so packs can end up shorter than
            // favoriteIds.
            if (model != null) {
                presenter.dataModel.packs.add(model);
                presenter.packagePositions.add(0);
            }
        }
        presenter.favoritesLoaded = true;
        presenter.checkReady();
    }

    @Override
    public void onResult(HashMap<String, EmojiPackageModel> map) {
        ExecutorUtils.backgroundHandler.post(() -> applyLoadedEntries(map));
    }

    /**
     * On failure setup goes on with no favorite packs, so checkReady can still finish setup.
     */
    @Override
    public void onFailure(int errorCode, String message) {
        ExecutorUtils.backgroundHandler.post(() -> applyLoadedEntries(new HashMap<String, EmojiPackageModel>()));
    }
}
