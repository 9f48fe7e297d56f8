/*
 * Base listener that unwraps an ApiResponse delivered through onSuccess and passes non-null data
 * with its expiry to onData. Callbacks run on the thread chosen at construction,
 * Threading.CallbackThread.Current by default.
 */
package com.valnezo.store.remote;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;

public abstract class ResultCallback<D> extends BaseCallback.Listener {

    protected ResultCallback() {
        super(Threading.CallbackThread.Current);
    }

    protected ResultCallback(Threading.CallbackThread thread) {
        super(thread);
    }

    protected void handleResponse(ApiResponse<D> response) {
        // A null response throws, while null data is logged and becomes failure 404.
        if (response == null) {
            throw new RuntimeException("Succeeded with null response.");
        } else {
            D data = response.getData();
            if (data != null) {
                onData(data, response.getExpiresIn());
            } else {
                logResponse(response);
                callFailure(404, "Response is empty or not right.");
            }
        }
    }

    protected abstract void onData(D data, long expiresIn);

    void logResponse(ApiResponse res) {
        Log.w("ValnezoStore", "Responded " + res.getStatus() + " " + res.getMessage());
    }

    @Override
    protected void onSuccess(Object data) {
        handleResponse(((ApiResponse<D>) data));
    }
}
