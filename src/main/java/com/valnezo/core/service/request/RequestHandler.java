/*
 * Adapts PendingRequest to request results: execute casts the Identity to RequestResult and hands
 * it, with the task, to handle.
 */
package com.valnezo.core.service.request;

import com.valnezo.service.request.Identity;
import com.valnezo.service.request.PendingRequest;

public abstract class RequestHandler<T> extends PendingRequest<T> {
    protected RequestHandler(T task) {
        super(task);
    }

    protected abstract void handle(RequestResult result, T task);

    @Override
    protected void execute(Identity id, T task) {
        handle((RequestResult) id, task);
    }
}
