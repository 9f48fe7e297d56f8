/*
 * Sends the slot's position id and the device IMEI as POST form data to a fixed endpoint resolved
 * through AppInfo.serverUrl. BxmResponseHandler turns the reply into a listener call on the
 * current callback thread. Both reporting builders return null, so AdManager reports no request
 * URL or extras for this platform.
 */
package com.valnezo.ads.provider.bxm;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.AppInfo;
import com.valnezo.core.thread.Threading;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;
import com.valnezo.core.service.model.ad.ImageSource;

import java.util.HashMap;

public class BxmProvider extends AdProvider {
    @Override
    public void requestAd(ImageSource slot, Listener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adPositionId", slot.positionId);
        // deviceInfo is read without a null check, so collectDeviceInfo has to have run first.
        params.put("imei", deviceInfo.imei);

        HttpRequests.post(AppInfo.serverUrl("http://2b.tandehao.com/adMaterialApi/getAdMaterial"), params,
                new BxmResponseHandler(this, Threading.CallbackThread.Current, listener), RequestOptions.DEFAULT);
    }

    @Override
    public String buildAdExtras(DecodedFrame data) {
        return null;
    }

    @Override
    public String buildRequestUrl(DecodedFrame data) {
        return null;
    }
}
