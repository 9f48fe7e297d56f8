/*
 * Adapts PendingRequest to auth tokens: execute casts the Identity it receives to AuthToken and
 * passes it with the payload to perform. It must therefore only be run with an AuthToken.
 */
package com.valnezo.core.service.http;

import com.valnezo.service.request.Identity;
import com.valnezo.service.request.PendingRequest;

/**
 * A task that an ApiClient runs once it holds an auth token.
 */
public abstract class RequestTask<P> extends PendingRequest<P> {
    protected RequestTask(P payload) {
        super(payload);
    }

    protected abstract void perform(AuthToken token, P payload);

    @Override
    protected void execute(Identity id, P payload) {
        perform((AuthToken) id, payload);
    }
}
