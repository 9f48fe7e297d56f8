/*
 * Receives the reply to a batch delete sent by CollectionDeleteTask. The body is parsed with
 * JsonFieldParser into a StatusResponse of String. Success or failure is posted to
 * ExecutorUtils.handler as a DeleteResultTask or DeleteFailureTask.
 */
package com.valnezo.store.packages;

import android.util.Pair;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.store.remote.StatusResponse;

import java.util.ArrayList;

class DeleteCollectionCallback extends BaseCallback {
    final CollectionDeleteTask owner;
    final String openId;
    /**
     * Normalized type and code pairs; DeleteResultTask removes every local item matching one of
     * them.
     */
    final ArrayList<Pair<CollectionManager.CollectionType, String>> list;

    DeleteCollectionCallback(CollectionDeleteTask owner, CallbackThread thread,
                             String openId, ArrayList<Pair<CollectionManager.CollectionType, String>> list) {
        super(thread);
        this.owner = owner;
        this.openId = openId;
        this.list = list;
    }

    @Override
    protected void onSuccess(Object response) {
        final StatusResponse<String> result = new StatusResponse<>(
                (String) response, JsonFieldParser.INSTANCE);
        ExecutorUtils.handler.post(new DeleteResultTask(this, result));
    }

    @Override
    public void onFailure(int code, String message) {
        ExecutorUtils.handler.post(new DeleteFailureTask(this, code, message));
    }
}
