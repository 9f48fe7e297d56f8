/*
 * Handles the server reply to one add request started by CollectionAddTask. The reply text is
 * parsed into a StatusResponse carrying a CollectionItem. All handling of it is posted to
 * ExecutorUtils.handler, where the manager's collection is updated, the task's listener is told
 * the outcome and the pendingUpdate flag set by the task is cleared.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.remote.StatusResponse;

class AddCollectionCallback extends BaseCallback {
    /**
     * Task that sent the request; its manager and listener are read when the reply arrives.
     */
    final CollectionAddTask owner;
    /**
     * OpenID captured by the task just before sending, compared with the manager's current one on
     * success.
     */
    final String openId;

    AddCollectionCallback(CollectionAddTask owner, CallbackThread thread, String openId) {
        super(thread);
        this.owner = owner;
        this.openId = openId;
    }

    @Override
    protected void onSuccess(Object response) {
        // The response is cast to String, so BaseCallback must deliver the raw body text here.
        final StatusResponse<CollectionItem> result = new StatusResponse<>(
                (String) response, CollectionItem.PARSER);
        ExecutorUtils.handler.post(() -> {
            // Apply the result only if the OpenID hasn't changed while waiting for the response.
            if (TextUtils.equals(openId, owner.manager.cachedOpenId)) {
                if (result.status == 0 && result.data != null) {
                    // The new item goes to the front, so the latest addition is listed first, and
                    // the list is saved right after.
                    owner.manager.collection.addFirst(result.data);
                    owner.manager.saveCollectionList();
                    if (owner.listener != null) {
                        owner.listener.onSuccess();
                    }
                } else {
                    if (owner.listener != null) {
                        owner.listener.onFailure(500, "CLS Server returned error response.");
                    }
                }
            } else {
                if (owner.listener != null) {
                    owner.listener.onFailure(-3, "CLS OpenID changed while waiting for response.");
                }
            }
            // Cleared on every success path, including the error and OpenID-changed branches, so
            // later update tasks are no longer refused with -4.
            owner.manager.pendingUpdate = false;
            owner.manager.notifyListeners();
        });
    }

    @Override
    public void onFailure(int code, String message) {
        ExecutorUtils.handler.post(() -> {
            if (owner.listener != null) {
                owner.listener.onFailure(code, "CLS add failed because of " + message);
            }
            // Clears the flag set in CollectionAddTask.execute so the next update task is
            // accepted.
            owner.manager.pendingUpdate = false;
        });
    }
}
