/*
 * Moves a batch of collection items to the front, on the server first. execute refuses through the
 * listener when another update is pending, the collection is not loaded or it is empty. Otherwise
 * it normalizes each pair, sends the codes as a JSON body and passes the normalized pairs to
 * CollectionTopCallback. Its result task then reorders the local list.
 */
package com.valnezo.store.packages;

import android.util.Pair;

import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.util.JsonArrayBuilder;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.sticker.StickerKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CollectionTopTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final DTOutcomeListener listener;
    final List<Pair<CollectionManager.CollectionType, String>> list;

    CollectionTopTask(CollectionManager manager, DTOutcomeListener listener,
                      List<Pair<CollectionManager.CollectionType, String>> list) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void execute() {
        // Reports failure and returns while an earlier update is still pending.
        if (manager.pendingUpdate) {
            if (listener != null) {
                listener.onFailure(-4, "CLS Concurrent modification not supported.");
            }
            return;
        }
        if (manager.collection == null) {
            if (listener != null) {
                listener.onFailure(-2, "CLS Unknown init error.");
            }
            return;
        }
        // Only emptiness is checked; requested items missing locally are not detected here and are
        // skipped when the reply is applied.
        if (manager.collection.size() == 0) {
            if (listener != null) {
                listener.onFailure(1, "Collection seems empty.");
            }
            return;
        }
        // Same order as the request; this order decides the final front order, as traced in
        // CollectionTopResultTask.
        ArrayList<Pair<CollectionManager.CollectionType, String>> pairs = new ArrayList<>(list.size());
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        JsonArrayBuilder jsonArrayBuilder = new JsonArrayBuilder();
        for (Pair<CollectionManager.CollectionType, String> pair : list) {
            String key;
            // Sticker keys are reduced to their parsed code both in the body and in the pairs, so
            // the local match uses the code that was sent.
            if (pair.first == CollectionManager.CollectionType.STICKER) {
                StickerKey value = StickerKey.parse(pair.second);
                pairs.add(new Pair<>(pair.first, value.code));
                key = value.code;
            } else {
                pairs.add(pair);
                key = pair.second;
            }
            jsonArrayBuilder.addString(key);
        }
        jsonObjectBuilder.putBuilder("codes", jsonArrayBuilder);

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("third_key", ValnezoCore.getUserId());
        // Unlike the delete request, this one also sends ssl_res=true, as the add request does.
        queryParams.put("ssl_res", "true");
        // OpenID is captured and the pending flag set just before the request;
        // CollectionTopResultTask compares the OpenID and clears the flag.
        String openId = manager.cachedOpenId;
        manager.pendingUpdate = true;
        ValnezoCore.getApiClient().request("/user/collect/top", queryParams,
                jsonObjectBuilder.json.toString().getBytes(),
                new CollectionTopCallback(this, CallbackThread.Current, openId, pairs));
    }

    /**
     * Called for a task that never ran because the collection fetch did not succeed in time.
     */
    @Override
    public void onFailure(int code, String message) {
        if (listener != null) {
            listener.onFailure(code, "CLS sync failed because of " + message);
        }
    }
}
