/*
 * Turns a provider's HTTP reply into a DecodedFrame and passes it or a failure on to the
 * AdProvider listener. The thread argument goes to BaseCallback.Listener.
 */
package com.valnezo.ads.provider.bxm;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.JsonObjectReader;

import org.json.JSONObject;

class BxmResponseHandler extends BaseCallback.Listener {
    final BxmProvider provider;
    final AdProvider.Listener callback;

    BxmResponseHandler(BxmProvider provider, Threading.CallbackThread thread, AdProvider.Listener callback) {
        super(thread);
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        // The response body is cast to String, so any other type would throw here.
        JsonObjectReader reader = JsonObjectReader.fromJson((String) data);
        // Only a nested "data" object counts as an ad. An unparsable body and a missing object
        // both end in the 400 failure below.
        JSONObject ad = reader == null ? null : reader.json.optJSONObject("data");
        if (ad != null) {
            callback.onAdParsed(new DecodedFrame(new JsonObjectReader(ad)));
        } else {
            callback.onFailure(400, "GAI B server response not understandable.");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Transport failures are passed on with the caller's code and message unchanged.
        callback.onFailure(code, message);
    }
}
