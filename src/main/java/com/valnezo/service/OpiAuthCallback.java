/*
 * Turns the user-auth HTTP response into an AuthCallback result. A body with status 0 and a
 * data.openid value yields an OpenIdToken for onSuccess. Any other body is logged with its cause
 * and reported as a failure with code 400, while transport failures pass their own code and body
 * straight through.
 */
package com.valnezo.service;

import android.util.Log;

import com.valnezo.core.service.http.AuthCallback;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.JsonObjectReader;

class OpiAuthCallback extends BaseCallback.Listener {

    final PrivateApiClient client;
    final AuthCallback callback;

    OpiAuthCallback(PrivateApiClient client,
                    Threading.CallbackThread callbackThread,
                    AuthCallback callback) {
        super(callbackThread);
        this.client = client;
        this.callback = callback;
    }

    protected void handleResponse(String json) {
        JsonObjectReader root = JsonObjectReader.fromJson(json);
        String msg;
        if (root != null) {
            int status = root.getInt("status", -1);

            if (status == 0) {
                // Reads the nested path data then openid, so an open ID placed at the top level is
                // not found.
                String openId = root.getStringAtPath(new String[]{"data", "openid"});

                if (openId != null) {
                    callback.onSuccess(new PrivateApiClient.OpenIdToken(openId));
                    return;
                }
                msg = "OPI API response holds no open ID.";
            } else {
                msg = "OPI API returned " + status + " " + root.getString("message");
            }
        } else {
            msg = "OPI API response not understandable.";
        }
        Log.w("VendorSdk", msg);
        // The detailed reason goes only to the log; the caller always gets code 400 and the same
        // fixed text, whether or not the body could be read.
        callback.onFailure(400, "OPI API response wrong.");
    }

    @Override
    public void onFailure(int statusCode, String responseBody) {
        callback.onFailure(statusCode, responseBody);
    }

    @Override
    protected void onSuccess(Object response) {
        handleResponse((String) response);
    }
}
