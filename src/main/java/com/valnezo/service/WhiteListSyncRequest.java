/*
 * Receives the sync response and hands both success and failure to ExecutorUtils as tasks, so
 * neither is handled inside the callback itself.
 */
package com.valnezo.service;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.model.whitelist.WhiteListSyncResult;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading;

class WhiteListSyncRequest extends BaseCallback.Listener {
    final WhiteListSyncJob store;
    final int version;

    WhiteListSyncRequest(WhiteListSyncJob store, int version) {
        // Callbacks come on CallbackThread.Current.
        super(Threading.CallbackThread.Current);
        this.store = store;
        this.version = version;
    }

    @Override
    protected void onSuccess(Object data) {
        // The body is wrapped in a JsonResponse with WhiteListSyncResult's converter before the
        // task gets it.
        ExecutorUtils.execute(new WhiteListSyncTask(this, new JsonResponse<>((String) data, WhiteListSyncResult.CONVERTER)));
    }

    @Override
    public void onFailure(int code, String message) {
        ExecutorUtils.execute(new WhiteListFailureTask(this));
    }
}
