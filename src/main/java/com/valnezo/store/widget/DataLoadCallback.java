/*
 * Receives the packages fetched for the favorite ids after their order changes, and rebuilds the
 * pack tabs from them on the background handler. Ids are walked in favorite order, so packs
 * follows that order. Each added pack gets a saved position of 0 in packagePositions.
 */
package com.valnezo.store.widget;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.HashMap;
import java.util.Iterator;

class DataLoadCallback implements ResourceCallback<HashMap<String, EmojiPackageModel>> {
    final StorePanelController presenter;

    DataLoadCallback(StorePanelController presenter) {
        this.presenter = presenter;
    }

    private void applyLoadedData(HashMap<String, EmojiPackageModel> map) {
        Iterator<String> iterator = presenter.favoriteIds.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            EmojiPackageModel model = (EmojiPackageModel) map.get(id);
            if (model != null) {
                presenter.dataModel.packs.add(model);
                presenter.packagePositions.add(0);
            }
        }
        presenter.favoritesLoaded = true;
        // The kept position is clamped because its tab may now hold fewer pages. After that come
        // the neighbours, the tab strip post and a smooth paging refresh.
        presenter.selectedPosition = presenter.dataModel.clampPosition(presenter.selectedTab, presenter.selectedPosition);
        presenter.updateGroupIndices();
        presenter.updatePackageListUI();
        presenter.scheduleRefresh(true);
    }

    @Override
    public void onResult(HashMap<String, EmojiPackageModel> map) {
        ExecutorUtils.backgroundHandler.post(() -> applyLoadedData(map));
    }

    @Override
    public void onFailure(int errorCode, String message) {
    }
}
