/*
 * Handles a failed white-list sync: it reports an update-fail count event with the request's
 * version, then releases the WHITELIST_SYNC executor slot.
 */
package com.valnezo.service;

import com.valnezo.core.thread.ExecutorUtils;

class WhiteListFailureTask implements Runnable {
    final WhiteListSyncRequest request;

    WhiteListFailureTask(WhiteListSyncRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        WhiteListStore.reportUpdateFail(request.version, request.store.client);
        ExecutorUtils.release(ExecutorUtils.TaskType.WHITELIST_SYNC);
    }
}
