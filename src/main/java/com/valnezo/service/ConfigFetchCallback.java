/*
 * Parses the promotion config response as JSON and, when status is 0 and "data" is an array,
 * builds a map of AdSpace by key and sets it on the client in one step. Any other status, a
 * missing array or a parse error leaves the client's earlier map in place; failures are only
 * logged.
 */
package com.valnezo.service;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.thread.Threading;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads the ad spaces of the promotion config into the client.
 */
class ConfigFetchCallback extends BaseCallback.Listener {
    final PromotionClient client;

    ConfigFetchCallback(PromotionClient client, Threading.CallbackThread thread) {
        super(thread);
        this.client = client;
    }

    @Override
    protected void onSuccess(Object response) {
        try {
            JSONObject json = new JSONObject((String) response);
            JSONArray spaces = json.optJSONArray("data");
            // A missing status reads as -1 and is rejected like any other nonzero status.
            if (json.optInt("status", -1) != 0 || spaces == null) {
                Log.w("VendorSdk", "GAI config status " + json.optInt("status", -1));
                return;
            }
            HashMap<AdSpace.AdSpaceKey, AdSpace> map = new HashMap<>();
            for (int i = 0; i < spaces.length(); i++) {
                AdSpace space = new AdSpace(spaces.getJSONObject(i));
                // Spaces without a key are dropped, and a repeated key keeps the later entry.
                if (space.key != null) {
                    map.put(space.key, space);
                }
            }
            // Assigned only after the whole array parses, so an error midway leaves the old map
            // untouched.
            client.adSpaces = map;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.e("VendorSdk", "GAI config " + code + " " + message);
    }
}
