/*
 * Queues requests that need an identity and runs them on the worker looper once a valid identity
 * exists. Both enqueue and the retry message go through handleMessage. It runs everything queued
 * when the held identity is valid. Otherwise it drops that identity and starts requestIdentity,
 * and identityRequested keeps a second request from starting until IdentityCallback answers.
 */
package com.valnezo.store.remote;

import android.os.Handler;
import android.os.Message;

import com.valnezo.service.request.Identity;
import com.valnezo.service.request.IdentityProvider;
import com.valnezo.service.request.PendingRequest;
import com.valnezo.core.thread.ExecutorUtils;

import java.util.LinkedList;

public abstract class IdentityHandler extends Handler implements IdentityProvider {
    final LinkedList<PendingRequest> pendingRequests = new LinkedList<PendingRequest>();
    Identity identity;
    boolean identityRequested = false;

    IdentityHandler() {
        super(ExecutorUtils.worker.getLooper());
    }

    public void enqueue(String url, com.valnezo.store.remote.Callback<String> callback) {
        obtainMessage(0, new IdentityRequestTask(this, callback, url)).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // A null obj is the retry signal from IdentityCallback and adds no request.
        if (msg.obj != null) pendingRequests.add((PendingRequest) msg.obj);
        Identity id = identity;
        if (id != null) {
            if (id.isValid()) {
                for (PendingRequest one : pendingRequests) {
                    one.run(identity);
                }
                pendingRequests.clear();
                return;
            }
            identity = null;
        }
        if (!identityRequested) {
            identityRequested = true;
            requestIdentity(new IdentityCallback(this));
        }
    }
}
