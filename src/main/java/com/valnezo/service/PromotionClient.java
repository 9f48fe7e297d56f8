/*
 * Fetches the ad-space promotion config and reports ad platform events through a PrivateApiClient.
 * fetchPromotionConfig issues a GET whose reply goes to ConfigFetchCallback on the calling thread,
 * and getConfigs returns the adSpaces map, which stays null until it is set. reportEvent sends the
 * event identifiers in the params map and the platform event URL as a JSON body, with
 * ConfigCallback handling the reply.
 */
package com.valnezo.service;

import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource.Platform;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.JsonObjectBuilder;

import java.util.HashMap;

/**
 * Client to load the promotion config and report platform events.
 */
public class PromotionClient {
    HashMap<AdSpace.AdSpaceKey, AdSpace> adSpaces;

    public HashMap<AdSpace.AdSpaceKey, AdSpace> getConfigs() {
        return adSpaces;
    }

    public void fetchPromotionConfig(PrivateApiClient apiClient) {
        apiClient.get("/ad/platform/promotion/config",
                new ConfigFetchCallback(this, Threading.CallbackThread.Current));
    }

    public void reportEvent(PrivateApiClient apiClient, Platform platform, String adslotId, int logType,
                            String platformEventUrl, String appSpace) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // A null platform is still put into the map, as a null value rather than a missing key.
        paramsMap.put("platform", platform == null ? null : platform.getValue());
        paramsMap.put("adslot_id", adslotId);
        paramsMap.put("log_type", String.valueOf(logType));
        paramsMap.put("ad_space", appSpace);

        JsonObjectBuilder postBody = new JsonObjectBuilder();
        postBody.putValue("platform_event_url", platformEventUrl);

        apiClient.post(
                "/ad/platform/event/callback",
                paramsMap,
                postBody.json.toString().getBytes(),
                new ConfigCallback(this, Threading.CallbackThread.Current));
    }
}
