/*
 * Receives the reply to the request that loads the whole collection for a CollectionLoadTask.
 * Success bodies are parsed into a StatusResponse of CollectionData. Both outcomes are posted to
 * ExecutorUtils.handler as FetchResultTask or FetchFailureTask, which update the manager there.
 */
package com.valnezo.store.packages;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.store.model.api.collection.CollectionData;
import com.valnezo.store.remote.StatusResponse;

class CollectionFetchCallback extends BaseCallback {
    final CollectionLoadTask owner;
    /**
     * OpenID the load was made for; FetchResultTask stores it as the manager's cached one on
     * success.
     */
    final String openId;

    CollectionFetchCallback(CollectionLoadTask owner, CallbackThread thread, String openId) {
        super(thread);
        this.owner = owner;
        this.openId = openId;
    }

    @Override
    protected void onSuccess(Object response) {
        final StatusResponse<CollectionData> result = new StatusResponse<>(
                (String) response, CollectionData.PARSER);
        ExecutorUtils.handler.post(new FetchResultTask(this, result));
    }

    @Override
    public void onFailure(int code, String message) {
        ExecutorUtils.handler.post(new FetchFailureTask(this, code, message));
    }
}
