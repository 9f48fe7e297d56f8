/*
 * Once run, asks the handler that StoreManager.notifyCollectionOutcomeStatic supplies for an
 * identity, and relays the answer to the AuthCallback given at construction.
 */
package com.valnezo.store;

import com.valnezo.core.service.http.AuthCallback;
import com.valnezo.core.service.http.AuthToken;
import com.valnezo.core.service.http.RequestTask;
import com.valnezo.service.request.Identity;
import com.valnezo.service.request.IdentityListener;

/**
 * Once the SDK client has the user's open id, gets the store's access token for it (from the
 * token store or the server) and hands it to the signed client.
 */
final class RequestCallback extends RequestTask<AuthCallback> {
    final SignedApiRequest api;

    RequestCallback(SignedApiRequest api, AuthCallback callback) {
        super(callback);
        this.api = api;
    }

    @Override
    protected void perform(AuthToken token, AuthCallback callback) {
        // The identity is passed on cast to AuthToken; a failure keeps its code and message
        // unchanged, so the caller sees the handler's own error.
        StoreManager.notifyCollectionOutcomeStatic(handler -> handler.requestIdentity(new IdentityListener() {
            @Override
            public void onIdentity(Identity id) {
                callback.onSuccess((AuthToken) id);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }));
    }
}
