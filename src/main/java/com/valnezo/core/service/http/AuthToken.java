/*
 * A request result whose requiresAuth answers false unless an implementation overrides it.
 */
package com.valnezo.core.service.http;

import com.valnezo.core.service.request.RequestResult;

public interface AuthToken extends RequestResult {
    default boolean requiresAuth() {
        return false;
    }
}
