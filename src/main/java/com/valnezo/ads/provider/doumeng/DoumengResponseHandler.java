/*
 * Adapts the HTTP callback to an AdProvider.Listener. onSuccess treats the body as a JSON string.
 * A response code of "200" passes the parsed frame to onAdParsed. Any other code, or a body that
 * isn't JSON, becomes a 400 failure, and transport failures pass through unchanged.
 */
package com.valnezo.ads.provider.doumeng;

import android.text.TextUtils;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.core.thread.Threading;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.util.JsonObjectReader;

class DoumengResponseHandler extends BaseCallback.Listener {
    final DoumengProvider provider;
    final AdProvider.Listener callback;

    DoumengResponseHandler(DoumengProvider provider,Threading.CallbackThread thread, AdProvider.Listener callback) {
        super(thread);
        this.provider = provider;
        this.callback = callback;
    }
    protected void handleResponse(String result) {
        JsonObjectReader objectReader = JsonObjectReader.fromJson(result);

        if (objectReader != null) {
            DoumengResponse response = new DoumengResponse(objectReader);
            // TextUtils.equals accepts a null code, so a missing code takes the failure branch.
            if (TextUtils.equals("200", response.code)) {
                callback.onAdParsed(response.frame);
            } else {
                callback.onFailure(400, "GAI D server access failed: " + response.code + " " + response.code);
            }
        } else {
            callback.onFailure(400, "GAI D server response not understandable.");
        }
    }


    @Override
    public void onFailure(int code, String message) {
        callback.onFailure(code,message);
    }

    @Override
    protected void onSuccess(Object data) {
        // The cast assumes the HTTP layer delivers the body as a String, and any other type throws
        // here.
        handleResponse((String) data);
    }
}
