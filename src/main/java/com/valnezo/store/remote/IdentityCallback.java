/*
 * Receives the outcome of an identity request and applies it on the IdentityHandler's looper,
 * posting there when called from another thread, so the queue and flags change on the same thread
 * as handleMessage. On success the identity is stored and each queued request runs with it. On
 * failure the request flag is reset and overdue requests are failed.
 */
package com.valnezo.store.remote;

import android.os.Looper;

import com.valnezo.service.request.Identity;
import com.valnezo.service.request.IdentityListener;
import com.valnezo.service.request.PendingRequest;

import java.util.Iterator;

class IdentityCallback implements IdentityListener {
    final IdentityHandler handler;
    IdentityCallback(IdentityHandler handler) {
        this.handler = handler;
    }
    private void setIdentity(Identity id) {
        handler.identity = id;
        handler.identityRequested = false;
        for (PendingRequest one : handler.pendingRequests) {
            one.run(handler.identity);
        }
        handler.pendingRequests.clear();
    }
    // Requests waiting longer than a minute fail; the rest are retried ten seconds later.
    private void failPending(int code, String message) {
        handler.identityRequested = false;
        long now = System.currentTimeMillis();
        for (Iterator<PendingRequest> iterator = handler.pendingRequests.iterator(); iterator.hasNext(); ) {
            PendingRequest pending = iterator.next();
            // Age is measured from each request's createdAt, so a request queued 61 s ago fails
            // now while one queued 5 s ago is kept.
            if (now - pending.createdAt > 60000) {
                pending.fail("Identity didn't arrive in time with code " + code + " because of " + message);
                iterator.remove();
            }
        }
        if (!handler.pendingRequests.isEmpty()) {
            // A message with null obj adds nothing to the queue, but because identityRequested was
            // reset above, handleMessage asks for the identity again.
            handler.sendMessageDelayed(handler.obtainMessage(0, null), 10000);
        }
    }
    @Override
    public void onIdentity(final Identity id) {
        final Runnable setIdentity = () -> setIdentity(id);
        if (Looper.myLooper() == handler.getLooper()) {
            setIdentity.run();
        } else {
            handler.post(setIdentity);
        }
    }
    @Override
    public void onFailure(final int code, final String message) {
        final Runnable failPending = () -> failPending(code, message);
        if (Looper.myLooper() == handler.getLooper()) {
            failPending.run();
        } else {
            handler.post(failPending);
        }
    }
}
