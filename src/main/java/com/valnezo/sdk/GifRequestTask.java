/*
 * Runs one GIF page request through PromotionApi. The page number comes from the model, and the
 * page size, trending flag and listener come from the constructor. The listener receives the
 * outcome.
 */
package com.valnezo.sdk;

import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.service.ResultListener;

/**
 * Requests one page of trending GIFs, or of a search when the model has a query.
 */
class GifRequestTask implements Runnable {
    final ActionModel actionModel;
    final int pageSize;
    final boolean trending;
    final ResultListener listener;

    GifRequestTask(ActionModel actionModel, int pageSize, boolean trending, ResultListener listener) {
        this.actionModel = actionModel;
        this.pageSize = pageSize;
        this.trending = trending;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only a null query selects the trending call; any non-null query, including an empty one,
        // goes to search.
        if (actionModel.query == null) {
            PromotionApi.fetchTrendingPromotion(ValnezoCore.getApiClient(), actionModel.page, pageSize, trending, listener);
        } else {
            PromotionApi.fetchSearchPromotion(ValnezoCore.getApiClient(), actionModel.query, actionModel.page, pageSize, trending, listener);
        }
    }
}
