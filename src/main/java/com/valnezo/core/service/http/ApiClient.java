/*
 * A Handler on the looper of ExecutorUtils.workerThread that queues requests, obtains a token
 * through authUser, and then runs every queued request with it. All state (the queue, the token
 * and authRequested) is touched only in handleMessage and in runnables posted back to this
 * handler, so it stays on that one thread. Subclasses supply the base url, the signing of
 * parameters and the sign-in call.
 */
package com.valnezo.core.service.http;

import android.os.Handler;
import android.os.Message;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.service.request.Identity;
import com.valnezo.service.request.PendingRequest;

import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * A signed API client. Messages carry PendingRequests; they wait until the client holds a valid
 * token, which it asks for (authUser) when it has none. Requests that wait longer than a minute
 * for a token are dropped.
 */
public abstract class ApiClient extends Handler {
    /**
     * Requests waiting for a valid token, in arrival order.
     */
    private final LinkedList<PendingRequest> pending = new LinkedList<>();
    private AuthToken token;
    /**
     * Keeps a second message from starting another sign-in while one is in flight.
     */
    private boolean authRequested = false;

    protected ApiClient() {
        super(ExecutorUtils.workerThread.getLooper());
    }

    public abstract String getBaseUrl();

    public abstract Map<String, String> buildParams(String urlPath, AuthToken token, Map<String, String> params) throws NoSuchAlgorithmException;

    public abstract void authUser(AuthCallback authCallback);

    @Override
    public void handleMessage(Message msg) {
        // A null obj is the retry message from authFailed. It adds nothing and only checks the
        // token again.
        if (msg.obj != null) {
            pending.add((PendingRequest) msg.obj);
        }
        // With a valid token, everything queued runs now, including the request just added.
        if (token != null && token.isValid()) {
            runPending();
        } else if (!authRequested) {
            authRequested = true;
            authUser(new AuthCallback() {
                @Override
                public void onSuccess(AuthToken authToken) {
                    // The auth callback may arrive on another thread, so the result is posted back
                    // here before the token is set and the queue is drained.
                    post(() -> {
                        token = authToken;
                        authRequested = false;
                        runPending();
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    post(() -> authFailed(code, message));
                }
            });
        }
    }

    private void runPending() {
        // The queue is emptied before running, so each request runs at most once with this token.
        LinkedList<PendingRequest> requests = new LinkedList<>(pending);
        pending.clear();
        for (PendingRequest request : requests) {
            request.run(token);
        }
    }

    private void authFailed(int code, String message) {
        authRequested = false;
        long now = System.currentTimeMillis();
        for (Iterator<PendingRequest> iterator = pending.iterator(); iterator.hasNext(); ) {
            PendingRequest request = iterator.next();
            // Only requests queued more than 60000 ms ago are failed. For example, one created
            // 45000 ms ago stays queued for the next attempt.
            if (now - request.createdAt > 60000) {
                request.fail("Auth failed with code " + code + " because of " + message);
                iterator.remove();
            }
        }
        if (!pending.isEmpty()) {
            // While anything still waits, an empty message is sent after 10000 ms to try signing
            // in again.
            sendMessageDelayed(obtainMessage(0, null), 10000);
        }
    }

    private void enqueue(String method, String path, Map<String, String> params, byte[] body, BaseCallback callback) {
        obtainMessage(0, new PendingRequest<BaseCallback>(callback) {
            @Override
            protected void execute(Identity id, BaseCallback listener) throws Exception {
                // Parameters are signed per request with the token it runs with. The token arrives
                // as an Identity and is cast back to AuthToken.
                Map<String, String> signed = buildParams(path, (AuthToken) id, params);
                String url = getBaseUrl() + path;
                // A body always means a POST carrying that body, whatever method was given.
                // Without a body, the method chooses between GET and plain POST.
                if (body != null) {
                    HttpRequests.post(url, signed, body, listener, RequestOptions.DEFAULT);
                } else if ("GET".equals(method)) {
                    HttpRequests.request(url, signed, listener, RequestOptions.DEFAULT);
                } else {
                    HttpRequests.post(url, signed, listener, RequestOptions.DEFAULT);
                }
            }

            @Override
            public void fail(String message) {
                if (callback != null) {
                    // Requests dropped by authFailed report code 401 to their callback, when there
                    // is one.
                    callback.callFailure(401, message);
                }
            }
        }).sendToTarget();
    }

    public void get(String path, BaseCallback callback) {
        enqueue("GET", path, null, null, callback);
    }

    public void get(String path, Map<String, String> params, BaseCallback callback) {
        enqueue("GET", path, params, null, callback);
    }

    public void request(String path, Map<String, String> params, BaseCallback callback) {
        enqueue("POST", path, params, null, callback);
    }

    public void request(String path, Map<String, String> params, byte[] body, BaseCallback callback) {
        enqueue("POST", path, params, body, callback);
    }

    public void post(String path, Map<String, String> params, byte[] body, BaseCallback callback) {
        // A null body becomes an empty array, so this always takes the body branch, unlike
        // request(path, params, callback).
        enqueue("POST", path, params, body == null ? new byte[0] : body, callback);
    }
}
