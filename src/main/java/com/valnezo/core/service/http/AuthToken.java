package com.valnezo.core.service.http;

import com.valnezo.service.request.Identity;

public interface AuthToken extends Identity {
    default boolean requiresAuth() {
        return false;
    }
}
