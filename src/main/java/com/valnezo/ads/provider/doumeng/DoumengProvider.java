/*
 * Posts a signed request to the URL configured on the slot, and DoumengResponseHandler passes the
 * parsed frame or the failure to the listener. Requests carry the account id, the slot's position
 * id as adSpaceKey, and a signature built from both plus a key. Both reporting builders return
 * null.
 */
package com.valnezo.ads.provider.doumeng;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.thread.Threading;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.util.CodecUtils;

import java.util.HashMap;

public class DoumengProvider extends AdProvider {
    private static final String ACCOUNT_ID = "YOUR_DOUMENG_ACCOUNT_ID";

    @Override
    public void requestAd(ImageSource slot, Listener listener) {
        // Without a slot URL, no request is made and the listener is never called.
        if (slot.url != null) {
            HashMap<String, String> params = new HashMap<>();
            final String key = "YOUR_DOUMENG_SIGN_KEY";
            params.put("accountId", ACCOUNT_ID);
            params.put("adSpaceKey", slot.positionId);
            try {
                // The signature is the MD5 of accountId, positionId and key joined with no
                // separator. If hashing throws, the request is still posted without a sign
                // parameter.
                params.put("sign", CodecUtils.md5(ACCOUNT_ID + slot.positionId + key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpRequests.post(slot.url, params,
                    new DoumengResponseHandler(this, Threading.CallbackThread.Current, listener), RequestOptions.DEFAULT);
        }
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
