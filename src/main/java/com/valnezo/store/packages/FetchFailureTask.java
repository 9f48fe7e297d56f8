/*
 * Handles a failed collection fetch. Queued tasks waiting more than 60 seconds since createdAt are
 * failed with code 20001 and dropped. If any tasks remain, a RetryFailureTask is scheduled 10
 * seconds later, and requesting is reset.
 */
package com.valnezo.store.packages;

import com.valnezo.core.Task;
import com.valnezo.core.thread.ExecutorUtils;

import java.util.Iterator;

class FetchFailureTask implements Runnable {
    final CollectionFetchCallback owner;
    final int code;
    final String message;

    FetchFailureTask(CollectionFetchCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        Iterator<Task> iterator = owner.owner.manager.pendingTasks.iterator();
        while (iterator.hasNext()) {
            // The cast assumes every queued Task is a CollectionTask.
            CollectionManager.CollectionTask task = (CollectionManager.CollectionTask) iterator.next();
            // A task created 61000 ms ago fails here; one created 59000 ms ago stays and waits for
            // the retry.
            if (currentTime - task.createdAt > 60_000) {
                task.onFailure(20001,
                        "CLS sync didn't succeed in time with code " + code + " because of " + message);
                iterator.remove();
            }
        }
        if (!owner.owner.manager.pendingTasks.isEmpty()) {
            ExecutorUtils.handler.postDelayed(new RetryFailureTask(this), 10_000);
        }
        owner.owner.manager.requesting = false;
    }
}
