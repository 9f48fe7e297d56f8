/*
 * Receives the reply to a request that moves items to the front of the collection, sent by
 * CollectionTopTask. The body is parsed with JsonFieldParser into a StatusResponse of String. The
 * result or failure is posted to ExecutorUtils.handler as CollectionTopResultTask or
 * CollectionTopFailureTask.
 */
package com.valnezo.store.packages;

import android.util.Pair;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.store.remote.StatusResponse;

import java.util.ArrayList;

class CollectionTopCallback extends BaseCallback {
    final CollectionTopTask owner;
    final String openId;
    /**
     * Normalized type and code pairs in request order; CollectionTopResultTask uses them to find
     * and reorder local items.
     */
    final ArrayList<Pair<CollectionManager.CollectionType, String>> list;

    CollectionTopCallback(CollectionTopTask owner, CallbackThread thread, String openId,
                          ArrayList<Pair<CollectionManager.CollectionType, String>> list) {
        super(thread);
        this.owner = owner;
        this.openId = openId;
        this.list = list;
    }

    @Override
    protected void onSuccess(Object response) {
        final StatusResponse<String> result = new StatusResponse<>(
                (String) response, JsonFieldParser.INSTANCE);
        ExecutorUtils.handler.post(new CollectionTopResultTask(this, result));
    }

    @Override
    public void onFailure(int code, String message) {
        ExecutorUtils.handler.post(new CollectionTopFailureTask(this, code, message));
    }
}
