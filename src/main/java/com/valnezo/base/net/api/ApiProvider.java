/*
 * Maps ApiClient's buildParams and authUser onto the abstract signParams and requestAuth.
 * Subclasses therefore implement only signing and authorization.
 */
package com.valnezo.base.net.api;

import com.valnezo.core.service.http.ApiClient;
import com.valnezo.core.service.http.AuthCallback;
import com.valnezo.core.service.http.AuthToken;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * An ApiClient whose subclasses sign with signParams and get their token with requestAuth.
 */
public abstract class ApiProvider extends ApiClient {
    public abstract Map<String, String> signParams(String path, AuthToken auth, Map<String, String> params) throws NoSuchAlgorithmException;

    public abstract void requestAuth(AuthCallback callback);

    @Override
    public Map<String, String> buildParams(String urlPath, AuthToken token, Map<String, String> params) throws NoSuchAlgorithmException {
        // Pure delegation: the signed map that signParams returns is exactly the request's
        // parameter map.
        return signParams(urlPath, token, params);
    }

    @Override
    public void authUser(AuthCallback authCallback) {
        // The callback is handed on as is, so its timing and thread are whatever requestAuth uses.
        requestAuth(authCallback);
    }
}
