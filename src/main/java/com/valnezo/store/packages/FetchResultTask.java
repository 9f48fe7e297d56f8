/*
 * Handles a collection fetch reply. On status 0 it stores the OpenID, replaces the manager's
 * collection, saves it, marks the manager ready and runs each queued task in order before clearing
 * the queue. On any other status it fails tasks older than 60 seconds and schedules a retry in 10
 * seconds if tasks remain. requesting is reset on both paths.
 */
package com.valnezo.store.packages;

import com.valnezo.core.Task;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.store.model.api.collection.CollectionData;
import com.valnezo.store.remote.StatusResponse;

import org.json.JSONArray;

import java.util.Iterator;

class FetchResultTask implements Runnable {
    final CollectionFetchCallback owner;
    final StatusResponse<CollectionData> result;

    FetchResultTask(CollectionFetchCallback owner, StatusResponse<CollectionData> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.status == 0) {
            owner.owner.manager.collectionStore.putString2(CollectionManager.CollectionKey.OPEN_ID, owner.openId);
            CollectionData collectionData = result.data;
            // A successful reply without data becomes an empty collection, so the tasks see an
            // empty list instead of null.
            if (collectionData == null) {
                collectionData = new CollectionData(new JSONArray());
            }
            owner.owner.manager.cachedOpenId = owner.openId;
            owner.owner.manager.collection = collectionData;
            owner.owner.manager.saveCollectionList();
            owner.owner.manager.requesting = false;
            // Set before the queue is drained so executed tasks see a loaded manager; since update
            // tasks set pendingUpdate in execute, a second add, delete or top task in the same
            // drain is refused with -4.
            owner.owner.manager.ready = true;
            for (Task task : owner.owner.manager.pendingTasks) {
                task.execute();
            }
            // Cleared after the loop rather than during it, so no task is removed while the
            // for-each iterator runs.
            owner.owner.manager.pendingTasks.clear();
        } else {
            long currentTime = System.currentTimeMillis();
            Iterator<Task> iterator = owner.owner.manager.pendingTasks.iterator();
            while (iterator.hasNext()) {
                CollectionManager.CollectionTask task = (CollectionManager.CollectionTask) iterator.next();
                if (currentTime - task.createdAt > 60_000) {
                    task.onFailure(20001,
                            "CLS sync failed with code " + result.status + " because of " + result.message);
                    iterator.remove();
                }
            }
            if (!owner.owner.manager.pendingTasks.isEmpty()) {
                ExecutorUtils.handler.postDelayed(new RetryFetchTask(this), 10_000);
            }
            owner.owner.manager.requesting = false;
        }
    }
}
