/*
 * Base class for platform adapters. AdManager sets deviceInfo and appId on the shared instance.
 * requestAd must end in exactly one listener call, and the two builders give strings for event
 * reporting, where null is allowed.
 */
package com.valnezo.ads.provider;

import com.valnezo.ads.DeviceInfo;
import com.valnezo.core.callback.EventPayload;
import com.valnezo.core.service.model.ad.ImageSource;

public abstract class AdProvider {
    protected DeviceInfo deviceInfo;
    protected String appId;
    public abstract void requestAd(ImageSource slot, Listener listener);

    public interface Listener extends EventPayload {
        void onAdParsed(DecodedFrame data);    // response data
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppIdValue(String appId) {
        this.appId = appId;
    }

    public abstract String buildAdExtras(DecodedFrame data);
    public abstract String buildRequestUrl(DecodedFrame data);

}
