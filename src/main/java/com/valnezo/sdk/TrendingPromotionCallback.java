/*
 * Reads a GIF page response. When status is 0, it passes FrameData parsed from the data array to
 * the ResultListener; otherwise it reports the status and msg as an error. Transport failures are
 * forwarded with their own code.
 */
package com.valnezo.sdk;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.Threading;
import com.valnezo.service.ResultListener;

import org.json.JSONObject;

/**
 * Reads a page of GIF results (trending or search) for the listener.
 */
class TrendingPromotionCallback extends BaseCallback.Listener {
    final ResultListener listener;

    TrendingPromotionCallback(Threading.CallbackThread thread, ResultListener listener) {
        super(thread);
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            // A missing status reads as -1 and takes the error path.
            int status = json.optInt("status", -1);
            if (status == 0) {
                listener.onSuccess(FrameData.parseArray(json.optJSONArray("data")));
            } else {
                listener.onError(status, json.optString("msg"));
            }
        } catch (Exception e) {
            listener.onError(400, "GIF response not understandable.");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        listener.onError(code, message);
    }
}
