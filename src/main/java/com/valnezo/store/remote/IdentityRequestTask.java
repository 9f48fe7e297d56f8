/*
 * A queued GET: once IdentityHandler supplies an identity, it builds the owner's signed parameters
 * for the path, with no extra parameters, and sends baseUrl plus path through HttpExecutor,
 * reporting to the stored callback.
 */
package com.valnezo.store.remote;

import com.valnezo.service.request.Identity;
import com.valnezo.service.request.PendingRequest;

import java.security.NoSuchAlgorithmException;

class IdentityRequestTask extends PendingRequest<Callback<String>> {
    final IdentityHandler owner;
    final String path;
    IdentityRequestTask(IdentityHandler owner, Callback<String> callback, String path) {
        super(callback);
        this.owner = owner;
        this.path = path;
    }
    @Override
    protected void execute(Identity id, Callback<String> callback)
            throws NoSuchAlgorithmException {
        HttpExecutor.getWithQuery(
                owner.baseUrl() + path,
                owner.buildRequestParams(path, id, null),
                callback);
    }
}
