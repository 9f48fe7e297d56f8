/*
 * Handles the T provider's ad response. It reads the body as a JSON object and, when image_url is
 * present, passes a DecodedFrame built from it to the AdProvider listener. Otherwise it reports
 * failure 400, and transport failures pass through with their own code.
 */
package com.valnezo.sdk.report;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.JsonObjectReader;

/**
 * Reads the ad that the T provider answered.
 */
class AdResponseCallback extends BaseCallback.Listener {
    final DeviceReporter owner;
    final AdProvider.Listener listener;

    AdResponseCallback(DeviceReporter owner, Threading.CallbackThread thread, AdProvider.Listener listener) {
        super(thread);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Object data) {
        JsonObjectReader reader = JsonObjectReader.fromJson((String) data);
        // A body the reader cannot parse gives null and takes the same 400 path as a body without
        // image_url.
        if (reader != null && reader.getString("image_url") != null) {
            listener.onAdParsed(new DecodedFrame(reader));
        } else {
            listener.onFailure(400, "GAI T server response not understandable.");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
