/*
 * Removes a batch of items from the user's collection on the server. execute refuses the request
 * through the listener when another update is pending, the collection is not loaded or it is
 * empty. Otherwise it normalizes each requested type and key, sends only the codes as a JSON body,
 * and hands the normalized pairs to DeleteCollectionCallback. After the server agrees, the local
 * copy is pruned by type and code.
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

class CollectionDeleteTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final DTOutcomeListener listener;
    final List<Pair<CollectionManager.CollectionType, String>> list;

    CollectionDeleteTask(CollectionManager manager, DTOutcomeListener listener,
                         List<Pair<CollectionManager.CollectionType, String>> list) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void execute() {
        // Reports failure and returns, so no request is sent while another update is pending.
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
        // Only the local collection's size is checked; the requested items are not looked up, and
        // an empty request list still leads to a request with an empty codes array.
        if (manager.collection.size() == 0) {
            if (listener != null) {
                listener.onFailure(1, "Collection is already empty.");
            }
            return;
        }
        // Normalized copy of the request in the same order; sticker keys become their parsed code
        // so local removal compares the same code that was sent.
        ArrayList<Pair<CollectionManager.CollectionType, String>> pairs = new ArrayList<>(list.size());
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        JsonArrayBuilder jsonArrayBuilder = new JsonArrayBuilder();
        // For a sticker key k and another entry (T, "x"), the body becomes {"codes":
        // [parse(k).code, "x"]}; types are not sent and are only kept in pairs.
        for (Pair<CollectionManager.CollectionType, String> pair : list) {
            String key;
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
        // OpenID is captured and the flag set just before the request, as in the add and top
        // tasks; DeleteResultTask compares the OpenID and clears the flag once the reply is
        // handled.
        String openId = manager.cachedOpenId;
        manager.pendingUpdate = true;
        // The body is encoded with getBytes(), that is, with the platform default charset.
        ValnezoCore.getApiClient().request("/user/collect/del", queryParams,
                jsonObjectBuilder.json.toString().getBytes(),
                new DeleteCollectionCallback(this, CallbackThread.Current, openId, pairs));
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
