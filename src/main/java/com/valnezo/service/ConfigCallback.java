/*
 * Listener for the promotion event-report request: a success body is passed as a string to the
 * onConfigLoaded hook, which does nothing here and can be overridden, and a failure only logs the
 * status code and body.
 */
package com.valnezo.service;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;

class ConfigCallback extends BaseCallback.Listener {
    final PromotionClient client;

    ConfigCallback(PromotionClient client, Threading.CallbackThread callbackThread) {
        super(callbackThread);
        this.client = client;
    }

    protected void onConfigLoaded(String json) {
    }

    @Override
    public void onFailure(int statusCode, String responseBody) {
        Log.e("VendorSdk", "GAI config " + statusCode + " " + responseBody);
    }

    @Override
    protected void onSuccess(Object response) {
        onConfigLoaded((String) response);
    }
}
