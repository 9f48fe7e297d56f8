/*
 * Runs queued collection tasks once the user's collection is known, and loads or fetches the
 * collection when it is not. The handler reads the current open id. If the in-memory collection
 * belongs to that id, pending tasks run at once. Otherwise it tries the copy saved in preferences,
 * and it starts a network fetch when the manager is not ready and no fetch has been started.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;

import com.valnezo.core.Task;
import com.valnezo.service.PrivateApiClient.OpenIdToken;
import com.valnezo.core.service.request.RequestHandler;
import com.valnezo.core.service.request.RequestResult;
import com.valnezo.core.thread.Threading;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.store.model.api.collection.CollectionData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

class CollectionLoadTask extends RequestHandler<CollectionManager.CollectionTask>
{

    final CollectionManager manager;

    CollectionLoadTask(CollectionManager collectionmanager, CollectionManager.CollectionTask task)
    {
        super(task);
        manager = collectionmanager;
    }

    @Override
    protected void handle(RequestResult result, CollectionManager.CollectionTask task)
    {
        if (task != null)
        {
            // A null task, as posted by CollectionManager.load, only triggers the loading steps
            // below.
            manager.pendingTasks.add(task);
        }
        final String openId = ((OpenIdToken)result).openId;
        if (TextUtils.equals(openId, manager.cachedOpenId) && manager.collection != null)
        {
            // Every pending task, including ones queued earlier while loading, runs in the order
            // it was added before the queue is cleared.
            for (Iterator iterator = manager.pendingTasks.iterator(); iterator.hasNext(); ((Task)iterator.next()).execute());
            manager.pendingTasks.clear();
        } else
        {
            // A different open id, or no collection yet, forces a refresh. Because the branch
            // above empties the queue, the stored-copy step below only does work after this
            // branch.
            manager.ready = false;
        }
        if (!manager.pendingTasks.isEmpty())
        {
            String storedOpenId = manager.collectionStore.getString2(CollectionManager.CollectionKey.OPEN_ID, null);
            if (TextUtils.equals(openId, storedOpenId))
            {
                String s = manager.collectionStore.getString2(CollectionManager.CollectionKey.LIST, null);
                if (s != null)
                {
                    try
                    {
                        JSONArray jsonarray = new JSONArray(s);
                        manager.collection = new CollectionData(jsonarray);
                        manager.cachedOpenId = storedOpenId;
                        for (Iterator iterator1 = manager.pendingTasks.iterator(); iterator1.hasNext(); ((Task)iterator1.next()).execute());
                        manager.pendingTasks.clear();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // The requesting flag keeps later calls from issuing a second fetch while it is set.
        if (!manager.ready && !manager.requesting)
        {
            manager.requesting = true;
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("third_key", ValnezoCore.getUserId());
            hashmap.put("ssl_res", "true");
            ValnezoCore.getApiClient().request("/user/collect/list", hashmap, new CollectionFetchCallback(this, Threading.CallbackThread.Current, openId));
        }
    }
}
